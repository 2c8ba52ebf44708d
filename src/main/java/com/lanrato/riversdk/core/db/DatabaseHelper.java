/*
 * Creates the one web-operations table the first time the database is opened; its table and column
 * names come from WebOperationsDao.
 */
package com.lanrato.riversdk.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrato.riversdk.core.monitor.dao.WebOperationsDao;

/**
 * Opens the SDK's database and creates the tables its DAOs query.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. Every column is TEXT and there is no
        // key, so duplicate rows are kept.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + WebOperationsDao.TABLE + " ("
                + WebOperationsDao.TYPE + " TEXT, "
                + WebOperationsDao.OPERATION + " TEXT, "
                + WebOperationsDao.EXTENTPARAM + " TEXT, "
                + WebOperationsDao.CREATETIME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
