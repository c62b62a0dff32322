/*
 * Creates the userlogin table, which stores a username, password and login time for each saved
 * login, with an autoincrement _id that keeps rows in insertion order.
 */
package com.zentemex.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 玩家最近登录的用户数据表辅助类*
 */
public class UserLoginDbHelper extends SQLiteOpenHelper {

	public UserLoginDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		// The factory argument is ignored and null is passed, so the default cursor factory is
		// used.
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists userlogin("
				+ "_id integer primary key autoincrement,"
				+ "username TEXT,logintime TEXT,password TEXT"
				+ ")");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("ALTER TABLE userlogin ADD COLUMN logintime TEXT DEFAULT 0");
	}

}
