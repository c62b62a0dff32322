/*
 * Records accounts that have logged in on this device in the userlogin table, through one shared
 * instance. Each method opens the database, runs one statement and closes it again, so no
 * connection stays open between calls. Reads start from the last row of the result, so the most
 * recent insert counts as the newest login.
 */
package com.zentemex.sdk.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentemex.sdk.domain.WancmsUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 玩家最近登录的用户的数据库管理类*
 */

public class UserLoginManager {

	/**
	 * Created lazily by getInstance without synchronization; the helper keeps the first Context
	 * passed.
	 */
	private static UserLoginManager instance;

	private UserLoginDbHelper helper = null;

	private UserLoginManager(Context ctx) {
		helper = new UserLoginDbHelper(ctx, "userlogin.db", null, 2);
	}

	/**
	 * Later calls return the same instance and ignore their ctx argument.
	 */
	public static UserLoginManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new UserLoginManager(ctx);
		}

		return instance;
	}


	/*最后一位登录用户*/
	public WancmsUserInfo getLastUser() {
		WancmsUserInfo u = new WancmsUserInfo();
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor c = db.rawQuery("select * from  userlogin", null);
			// On an empty table moveToLast returns false, and the caller gets an empty
			// WancmsUserInfo rather than null.
			if (c.moveToLast()) {
				String userName = c.getString(c.getColumnIndex("username"));
				String password = c.getString(c.getColumnIndex("password"));
				u.username = userName;
				u.password = password;
			}

			c.close();
		}
		db.close();

		return u;
	}
	/*
	 * 删除某个用户
	 */
	public void deleteUser(String name) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("delete from userlogin where username=?",
					new String[] { name });
		}

		db.close();
	}
	/*
	 * 保存用户数据
	 */
	public void insertUser(String name, String password,String logintime) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			// No check for an existing username, so repeated logins add duplicate rows unless
			// callers test hasUser first.
			db.execSQL("insert into userlogin(username,password,logintime) values(?,?,?)",
					new Object[] { name, password ,logintime});
		}

		db.close();
	}
	/*
	 * 返回所有用户集合
	 */
	public List<WancmsUserInfo> getAllUsers() {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Stays null only when the database is not open; an empty table gives an empty list.
		List<WancmsUserInfo> users = null;
		if (db.isOpen()) {
			Cursor c = db.rawQuery("select * from userlogin", null);
			users = new ArrayList<WancmsUserInfo>();
			try {
				if(c.moveToLast()){
					WancmsUserInfo u = new WancmsUserInfo();
					
					String userName = c.getString(c.getColumnIndex("username"));
					String userPassword = c
							.getString(c.getColumnIndex("password"));
					String logintime = c.getString(c.getColumnIndex("logintime"));
					u.username = userName;
					u.password = userPassword;
					u.logintime = logintime;
					users.add(u);
				}
			} catch (Exception e) {
			}
			// Steps backwards from the last row, so the list runs newest first. For an empty
			// cursor, moveToPrevious returns false and the loop does not run.
			while (c.moveToPrevious()) {
				WancmsUserInfo u = new WancmsUserInfo();
				
				String userName = c.getString(c.getColumnIndex("username"));
				String userPassword = c.getString(c.getColumnIndex("password"));
				String logintime = c.getString(c.getColumnIndex("logintime"));
				u.username = userName;
				u.password = userPassword;
				u.logintime = logintime;
				users.add(u);
			}

			c.close();
		}

		db.close();
		return users;
	}
	/*
	 * 查看当前 是否已经保存了用户名为 name的用户信息
	 */
	public boolean hasUser(String name) {
		SQLiteDatabase db = helper.getReadableDatabase();
		boolean hasUser = false;
		if (db.isOpen()) {
			Cursor c = db.rawQuery("select * from userlogin where username=?",
					new String[] { name });
			hasUser = c.moveToNext();
			c.close();
		}
		db.close();

		return hasUser;
	}
}
