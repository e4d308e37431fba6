/*
 * Creates the user-account database. Schema version 2 has a user table with eight nullable
 * varchar(100) columns, tel included. A fresh install gets tel directly in CREATE TABLE. An
 * install that was at version 1 gets it through onUpgrade's ALTER TABLE. Either way both end with
 * the same columns, which PersonService relies on.
 */
package com.galrolio.sdk.overseas.database.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galrolio.sdk.overseas.common.Log;

public class DBOpenHelper extends SQLiteOpenHelper {
	
	private static String DBNAME = "bn_os_user_info.db";
	private static int VERSION = 2; // 最新版本号为2

	
	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE user( " +
		                "userName" 	+ " varchar(100) NULL, " +
		                "email" 	+ " varchar(100) NULL, " +
				        "normalPass" + " varchar(100) NULL, " +
				        "md5Pass" 	+ " varchar(100) NULL, " +
				        "loginType" + " varchar(100) NULL, " +
				        "token" + " varchar(100) NULL, " +
				        "time" + " varchar(100) NULL ";
		String telColumn = "";
		// VERSION is 2, so this branch always runs and tel is always part of a newly created
		// table.
		if (VERSION == 2){
			telColumn = telColumn + ", "+"tel"+" VARCHAR(100) NULL";
		}
		sql += telColumn+")";
		db.execSQL(sql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("The Database Needs To Be Updated,　oldVersion : " + oldVersion + ", newVersion : " + newVersion);
		// This runs only when the upgrade crosses from below 2 to 2 or above. Going from 1 to 2
		// adds tel; going from 2 to 3 would skip it.
		if (newVersion >= 2 && oldVersion < 2) {
			try {
				db.execSQL("ALTER TABLE user ADD COLUMN " + "tel" + " varchar(100) NULL");
				Log.d("The Database Updated Version : 2");
			} catch (Exception e){
				e.getStackTrace();
			}
		}
	}
}
