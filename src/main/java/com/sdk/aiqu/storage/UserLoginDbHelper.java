/*
 * Opens the accounts database through SQLiteOpenHelper. onCreate makes table userlogin with an
 * autoincrement id, a username and a password, and onUpgrade drops and rebuilds it.
 */
package com.sdk.aiqu.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database of the accounts signed in on this device (table userlogin), kept by AccountStore. */
public class UserLoginDbHelper extends SQLiteOpenHelper {

    public UserLoginDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists userlogin(id integer primary key autoincrement, username varchar(50), password varchar(50))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change wipes every stored account, because the table is dropped before
        // onCreate runs again.
        db.execSQL("drop table if exists userlogin");
        onCreate(db);
    }
}
