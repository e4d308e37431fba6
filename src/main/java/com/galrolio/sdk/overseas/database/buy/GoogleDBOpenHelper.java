/*
 * Creates the SQLite database that holds purchase order records. On first open it builds one
 * order_info table with ten nullable VARCHAR(100) columns: five are named through
 * GooglePersonService.Key and five are written inline. GooglePersonService opens this helper for
 * every read and write.
 */
package com.galrolio.sdk.overseas.database.buy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GoogleDBOpenHelper extends SQLiteOpenHelper {
	public static String DBNAME = "os_game_order.db";
	private static int VERSION = 1;
	
	public GoogleDBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder str = new StringBuilder();
		str.append("CREATE TABLE order_info( ");
        str.append(GooglePersonService.Key.STATUS ).append(" VARCHAR(100) NULL,").append(" ");
        str.append(GooglePersonService.Key.USER_ID).append(" varchar(100) NULL,").append(" ");
        str.append(GooglePersonService.Key.ORDER_ID).append(" varchar(100) NULL,").append(" ");
        str.append(GooglePersonService.Key.NOTIFY_URL).append(" varchar(100) NULL,").append(" ");
        str.append(GooglePersonService.Key.NUMBER).append(" VARCHAR(100) NULL,").append(" ");
        // These inline column names must match the literals GooglePersonService uses in its insert
        // and in its cursor reads, or those calls fail with an unknown column.
        str.append("skuId VARCHAR(100) NULL,").append(" ");
        str.append("googleOrder VARCHAR(100) NULL,").append(" ");
        str.append("googleToken VARCHAR(100) NULL,").append(" ");
        str.append("packageName VARCHAR(100) NULL,").append(" ");
        str.append(GooglePersonService.Key.TIME).append(" VARCHAR(100) NULL");
        str.append(")");
        db.execSQL(str.toString());
	}
	
	/**
	 * This method is empty, so raising VERSION without adding code here leaves existing tables
	 * exactly as they were.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
