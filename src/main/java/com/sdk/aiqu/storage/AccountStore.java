/*
 * Keeps login accounts (username and password) in the SQLite table userlogin through a
 * UserLoginDbHelper, behind one lazily created instance. Each method gets a database from the
 * helper, runs one statement or query, closes its cursor and then closes the database, so no
 * connection stays open between calls. queryAllUsers walks rows from last to first, and
 * getLastUser takes the last row of the query result. saveUser inserts without checking the name,
 * while hasUser lets a caller check first.
 */
package com.sdk.aiqu.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sdk.aiqu.domain.WancmsUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 账号存储
 */

public class AccountStore {

    /**
     * Built once in the constructor for the database file "aiqu_userlogin.db" with version 3.
     * Every method gets its database from this helper.
     */
    private UserLoginDbHelper dbHelper = null;

    private static AccountStore instance;

    private AccountStore(Context context) {
        dbHelper = new UserLoginDbHelper(context, "aiqu_userlogin.db", null, 3);
    }

    /**
     * Only the Context of the first call is used. Later calls return the same instance whatever
     * Context they pass.
     */
    public static AccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStore(context);
        }
        return instance;
    }

    /**
     * 查找到所有存在数据库账号
     *
     * @return 返回user集合
     */
    public List queryAllUsers() {
        // Stays null when the database is not open, so the caller gets null rather than an empty
        // list in that case.
        List users = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            //创建一个Cursor对象，并执行查询命令
            Cursor cursor = db.rawQuery("select * from userlogin", null);
            users = new ArrayList();
            try {
                //移动光标到最后一行
                if (cursor.moveToLast()) {
                    WancmsUserInfo usermodel = new WancmsUserInfo();
                    String username = cursor.getString(cursor.getColumnIndex("username"));
                    String password = cursor.getString(cursor.getColumnIndex("password"));
                    usermodel.username = username;
                    usermodel.password = password;
                    users.add(usermodel);
                }
            } catch (Exception e) {
            }

            //移动光标到上一行
            while (cursor.moveToPrevious()) {
                WancmsUserInfo usermodel = new WancmsUserInfo();
                String username = cursor.getString(cursor.getColumnIndex("username"));
                String password = cursor.getString(cursor.getColumnIndex("password"));
                usermodel.username = username;
                usermodel.password = password;
                users.add(usermodel);
            }
            //关闭Cursor
            cursor.close();
        }
        //关闭数据库
        db.close();
        return users;
    }

    /**
     * 增加用户信息到数据库
     *
     * @param username 用户名
     * @param password 密码
     */
    public void saveUser(String username, String password) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Values are bound as parameters, so names need no quoting. This method does not check
            // whether the username already exists.
            db.execSQL("insert into userlogin(username,password) values(?,?)", new Object[]{username, password});
        }
        db.close();
    }

    /**
     * 判断某个用户名是否已经存在
     *
     * @param username 用户名
     * @return 是否存在
     */
    public boolean hasUser(String username) {
        boolean haveuser = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from userlogin where username=?", new String[]{username});
            // One matching row is enough to return true.
            if (cursor.moveToNext()) {
                haveuser = true;
            }
            cursor.close();
        }
        db.close();
        return haveuser;
    }

    /**
     * 获取最后用户信息
     *
     * @return user
     */
    public WancmsUserInfo getLastUser() {
        // Created before the query, so the method never returns null. On an empty table, or when
        // the database is not open, the fields keep the WancmsUserInfo defaults.
        WancmsUserInfo usermodel = new WancmsUserInfo();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from  userlogin", null);
            if (cursor.moveToLast()) {
                String username = cursor.getString(cursor.getColumnIndex("username"));
                String password = cursor.getString(cursor.getColumnIndex("password"));
                usermodel.username = username;
                usermodel.password = password;
            }
            cursor.close();
        }
        db.close();

        return usermodel;
    }

    /**
     * 根据用户名删除对应数据库用户数据
     *
     * @param username 用户名
     */
    public void deleteUser(String username) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Removes every row whose username matches, not just one.
            db.execSQL("delete from userlogin where username=?", new String[]{username});
        }
        db.close();
    }

}
