/*
 * Keeps saved logins in the user table from DBOpenHelper. save writes one row from a LoginInfo;
 * delete and update change rows by column. checkUserInfo reads rows back as string maps. A phone
 * number is packed with its area code as "area,phone" on save and split apart again on read.
 * Reading can also write: a row whose loginType is email or phone while that field is empty has
 * its loginType rewritten to userName in the table before it is returned. getList makes every map
 * value a string and turns nulls into "".
 */
package com.galrolio.sdk.overseas.database.user;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galrolio.sdk.overseas.common.util.TimeUtil;
import com.galrolio.sdk.overseas.entity.LoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class PersonService {

    private DBOpenHelper dbOpenHelper;

    public PersonService(Context context){
    	dbOpenHelper = new DBOpenHelper(context);
    }

    public void save(LoginInfo info, String md5, String loginType){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        String tel = info.getPhone();
        // With area code "82" and phone "123", tel is stored as "82,123". With an empty area code
        // only the phone is stored, and a null phone becomes "null".
        if (!TextUtils.isEmpty(info.getArea_code())){
            tel = info.getArea_code()+","+tel;
        }
        // The time column gets TimeUtil.unixTime() as text, and checkUserInfo parses it back with
        // Long.valueOf, so it must stay numeric.
        String sql = "insert into user(userName, email, normalPass, md5Pass, loginType, token, time, tel) values(?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{
                String.valueOf(info.getUserName()),
                String.valueOf(info.getEmail()),
                "", // the plain password is not kept: md5Pass is what a saved login sends
                String.valueOf(md5),
                String.valueOf(loginType),
                String.valueOf(info.getToken()),
                String.valueOf(TimeUtil.unixTime()),
                String.valueOf(tel)});
    }


    /**
     * 删除
     * @param userName
     */
    public void delete(String userName){
        // Removes every row with that userName, so repeated saves of the same user all go
        // together.
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.execSQL("delete from user where userName = ?", new Object[]{String.valueOf(userName)});
    }


    /**
     * 修改数据
     * @param key 修改的表属性
     * @param value 给属性赋值
     * @param whereKey 查询key
     * @param whereValue 指定 key 的数值
     */
    public void update(String key, String value, String whereKey, String whereValue){
        // key and whereKey are concatenated as column names. There is always a WHERE clause, so an
        // empty whereKey produces "where =?", which SQLite rejects.
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("update " + "user" + " set ").append(key);
        sql.append("=? where ");
        sql.append(whereKey).append("=?");
        db.execSQL(sql.toString(), new Object[]{String.valueOf(value), String.valueOf(whereValue)});
    }

	/**
	 * 查询数据
	 */
    public List<HashMap<String,Object>> checkUserInfo(String table, String key, String value){
        // This method works like GooglePersonService.checkInfo: newest-first when unfiltered, and
        // SQLite's default order when a key filters the rows.
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        List<HashMap<String,Object>> infoList = new ArrayList<HashMap<String,Object>>();
        Cursor cursor = db.rawQuery("select * from " + table + " ORDER by rowid desc", null);
        if (!TextUtils.isEmpty(key)) {
            cursor.close();
            cursor = db.rawQuery("select * from " + table + " WHERE " + key + " = ?", new String[]{String.valueOf(value)});
        }
        while(cursor.moveToNext()){
            HashMap<String, Object> info = new HashMap<>();
            // 设置信息
            String userName = cursor.getString(cursor.getColumnIndex("userName"));
            String email = cursor.getString(cursor.getColumnIndex("email"));
            String normalPass = cursor.getString(cursor.getColumnIndex("normalPass"));
            String md5Pass = cursor.getString(cursor.getColumnIndex("md5Pass"));
            String loginType = cursor.getString(cursor.getColumnIndex("loginType"));

            String token = cursor.getString(cursor.getColumnIndex("token"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String tel = cursor.getString(cursor.getColumnIndex("tel"));
            String areaCode = "";
            // "82,123" gives areaCode "82" and tel "123". A value with no comma stays whole with
            // areaCode "". Only the first two parts are used, so "82,1,2" gives tel "1".
            if (!TextUtils.isEmpty(tel)){
                if (tel.split(",").length >= 2)
                {
                    areaCode = tel.split(",")[0];
                    tel = tel.split(",")[1];
                }
            }

            // save always writes loginType through String.valueOf, so it is never null from that
            // path; a NULL in this column would make the string switch throw.
            switch (loginType){
                case "email":
                    if (TextUtils.isEmpty(email)){
                        loginType = "userName";
                        // This corrects the stored row, so later reads return userName directly.
                        // It matches on userName, so every row with that name is changed.
                        update("loginType", "userName", "userName", userName);
                    }
                    break;
                case "phone":
                    if (TextUtils.isEmpty(tel)){
                        loginType = "userName";
                        update("loginType", "userName", "userName", userName);
                    }
                    break;
            }

            // 属性赋值
            info.put("userName", userName);
            info.put("email", email);
            info.put("normalPass", normalPass);
            info.put("md5Pass", md5Pass);
            info.put("loginType", loginType);
            info.put("token", token);
            info.put("time", time);
            // Long.valueOf needs numeric text; a null or non-numeric time throws
            // NumberFormatException and ends the whole read.
            info.put("time_2", TimeUtil.formatTime(Long.valueOf(time))); // 时间格式转换

            info.put("tel", tel);
            info.put("areaCode", areaCode);

            // 加入数组
            infoList.add(getList(info));
        }
        cursor.close();
        return infoList;
    }

    /**
	 * 将map中的值转为字符串，空值置为空串
	 * @param map
	 * @return
	 */
	public HashMap<String, Object> getList(HashMap<String, Object> map) {
        try {
            Set<String> keySet = new TreeSet<String>(map.keySet());
            for (String key : keySet) {
                String value = map.get(key) == null ? "" : String.valueOf(map.get(key));
                if (!TextUtils.isEmpty(value)) {
                    map.put(key, value);
                } else {
                    map.put(key, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
	}

}
