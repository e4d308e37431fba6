/*
 * Stores, removes, edits and reads purchase order rows in the order_info table that
 * GoogleDBOpenHelper creates. Each method asks the helper for a writable database and runs one
 * statement. Every value is bound through String.valueOf, so numbers are stored as text and a null
 * argument becomes the text "null" rather than SQL NULL. checkInfo turns rows back into maps keyed
 * by column name, using the names held in Key.
 */
package com.galrolio.sdk.overseas.database.buy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePersonService {

    private GoogleDBOpenHelper googleDbOpenHelper;
    public static final String ORDER_INFO = "order_info";

    public GooglePersonService(Context context){
    	googleDbOpenHelper = new GoogleDBOpenHelper(context);
    }

    /**
     * Inserts one row without any uniqueness check, so saving the same order_id twice leaves two
     * rows, and delete(order_id) later removes both.
     */
    public void save(int status,
                     String user_id,
                     String order_id,
                     String notify_url,
                     int number,
                     String skuId,
                     String googleOrder,
                     String googleToken,
                     String packageName,
                     long time){
        SQLiteDatabase db = googleDbOpenHelper.getWritableDatabase();
        String sql = "insert into order_info(status, user_id, order_id, notify_url, number, skuId, googleOrder, googleToken, packageName, time) values(?,?,?,?,?,?,?,?,?,?)";
        // For example, status 1 is stored as "1", time 42 as "42", and a null googleToken as
        // "null".
        db.execSQL(sql, new Object[]{
                String.valueOf(status),
                String.valueOf(user_id),
                String.valueOf(order_id),
                String.valueOf(notify_url),
                String.valueOf(number),
                String.valueOf(skuId),
                String.valueOf(googleOrder),
                String.valueOf(googleToken),
                String.valueOf(packageName),
                String.valueOf(time)});
    }

    /**
     * 删除
     * @param order_id
     */
    public void delete(String order_id){
        SQLiteDatabase db = googleDbOpenHelper.getWritableDatabase();
        // The match is on text, so delete(null) removes the rows that save stored with a null
        // order_id, because both sides are "null".
        db.execSQL("delete from order_info where order_id = ?", new Object[]{String.valueOf(order_id)});
    }

    public void deleteToken(String token){
        SQLiteDatabase db = googleDbOpenHelper.getWritableDatabase();
        // Removes every row whose googleToken equals the argument, whatever its order_id.
        db.execSQL("delete from order_info where googleToken = ?", new Object[]{String.valueOf(token)});
    }

    /**
     * 修改数据
     * @param key 修改的表属性
     * @param value 给属性赋值
     * @param whereKey 查询key
     * @param whereValue 指定 key 的数值
     */
    public void update(String key, String value, String whereKey, String whereValue){
        // Only the values are bound; key and whereKey are pasted into the SQL as column names, so
        // they must be real columns of order_info.
        SQLiteDatabase db = googleDbOpenHelper.getWritableDatabase();
        StringBuilder sql = new StringBuilder();
        // With an empty or null whereKey there is no WHERE clause, so update("status", "2", null,
        // null) sets status to "2" on every row.
        if (!TextUtils.isEmpty(whereKey)){
            sql.append("update order_info set ").append(key);
            sql.append("=? where ");
            sql.append(whereKey).append("=?");
            db.execSQL(sql.toString(), new Object[]{String.valueOf(value), String.valueOf(whereValue)});
        } else {
            sql.append("update order_info set ").append(key);
            sql.append("=?");
            db.execSQL(sql.toString(), new Object[]{String.valueOf(value)});
        }
    }

	/**
	 * 查询数据
	 */
    public List<Map<String,Object>> checkInfo(String table, String key, String value){
        // The table name and key are concatenated into the SQL, so they must be valid identifiers;
        // only value is bound.
        SQLiteDatabase db = googleDbOpenHelper.getWritableDatabase();
        List<Map<String,Object>> infoList = new ArrayList<Map<String,Object>>();
        // The unfiltered query lists the newest rows first by rowid.
        Cursor cursor = db.rawQuery("select * from " + table + " ORDER by rowid desc", null);
        // When a key is given, the ordered cursor is closed and replaced by a filtered one with no
        // ORDER BY, so filtered results come back in SQLite's default order.
        if (!TextUtils.isEmpty(key)) {
            cursor.close();
            cursor = db.rawQuery("select * from " + table + " WHERE " + key + " = ?", new String[]{String.valueOf(value)});
        }
        while(cursor.moveToNext()){
            cursor.getColumnNames();
            Map<String, Object> info = new HashMap<String, Object>();
            // 设置信息
            int status =            cursor.getInt(cursor.getColumnIndex(                Key.STATUS));
            String user_id =        cursor.getString(cursor.getColumnIndex(             Key.USER_ID));
            String order_id =       cursor.getString(cursor.getColumnIndex(             Key.ORDER_ID));
            String notify_url =     cursor.getString(cursor.getColumnIndex(             Key.NOTIFY_URL));
            int number =            cursor.getInt(cursor.getColumnIndex(                Key.NUMBER));
            String skuId =          cursor.getString(cursor.getColumnIndex(             "skuId"));
            String googleOrder =    cursor.getString(cursor.getColumnIndex(             "googleOrder"));
            String googleToken =    cursor.getString(cursor.getColumnIndex(             "googleToken"));
            String packageName =    cursor.getString(cursor.getColumnIndex(             "packageName"));
            long time =             cursor.getLong(cursor.getColumnIndex(               Key.TIME));

            // 属性赋值
            info.put(Key.STATUS, status);
            info.put(Key.USER_ID, user_id);
            info.put(Key.ORDER_ID, order_id);
            info.put(Key.NOTIFY_URL, notify_url);
            info.put(Key.NUMBER, number);
            info.put("skuId", skuId);
            info.put("googleOrder", googleOrder);
            info.put("googleToken", googleToken);
            info.put("packageName", packageName);
            info.put(Key.TIME, time);
            // 加入数组
            infoList.add(info);
        }
        cursor.close();
        // Returns an empty list when the table has no matching rows.
        return infoList;
    }

    /**
     * Column names shared by the CREATE TABLE in GoogleDBOpenHelper and by the map keys checkInfo
     * returns.
     */
    public static class Key{
        public static final String STATUS = "status";
        public static final String USER_ID = "user_id";
        public static final String ORDER_ID = "order_id";
        public static final String NOTIFY_URL = "notify_url";
        public static final String NUMBER = "number";
        public static final String TIME = "time";
    }
}
