/*
 * Stores web operation nodes in the WebOperations table of a SQLite database opened through
 * DatabaseHelper, and reads or deletes them by creation time or type. init must run before any
 * other call, because every query uses dbHelper, which init creates. createTime holds the node's
 * time string, and time queries compare it as text with TimeUtils.formatTime of a millisecond
 * timestamp, so the stored format has to sort in time order.
 */
package com.lanrato.riversdk.core.monitor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrato.riversdk.common.utils.TimeUtils;
import com.lanrato.riversdk.core.db.DatabaseHelper;
import com.lanrato.riversdk.core.monitor.model.WebOperationNode;

import java.util.ArrayList;
import java.util.List;

public class WebOperationsDao {

    public static final String DB_NAME = "WebOperations.db";
    public static final String TABLE = "WebOperations";
    public static final String TYPE = "type";
    public static final String OPERATION = "operation";
    public static final String EXTENTPARAM = "extentParam";
    public static final String CREATETIME = "createTime";
    private static final int VERSION = 1;

    private volatile static WebOperationsDao instance;
    private DatabaseHelper dbHelper;
    private Context mContext;

    public static WebOperationsDao getInstance() {
        if (instance == null) {
            synchronized (WebOperationsDao.class) {
                if (instance == null) {
                    instance = new WebOperationsDao();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Keeping the application context lets the singleton outlive any Activity that calls init.
        mContext = context.getApplicationContext();
        // Later init calls keep the first helper and its database.
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(mContext, DB_NAME, null, VERSION);
        }
    }

    public void insert(WebOperationNode node) {
        // A null node is ignored and nothing is written.
        if (node != null) {
            ContentValues values = new ContentValues();
            values.put(TYPE, node.getType());
            values.put(OPERATION, node.getOperation());
            values.put(EXTENTPARAM, node.getExtentParam());
            values.put(CREATETIME, node.getOprationTime());

            SQLiteDatabase writeDb = dbHelper.getWritableDatabase();
            writeDb.insert(TABLE, null, values);
        }
    }

    public List<WebOperationNode> queryListBefore(long timeStamp){
        SQLiteDatabase db =  dbHelper.getReadableDatabase();
        // The comparison is strict, so a row whose createTime equals the formatted cutoff is left
        // out, matching deleteBefore's rule.
        Cursor cursor = db.rawQuery("select * from " + TABLE + " where " + CREATETIME + "<?" , new String[]{TimeUtils.formatTime(timeStamp)});
        List<WebOperationNode> list = new ArrayList<>();
        while (cursor.moveToNext()){
            String type = cursor.getString(cursor.getColumnIndex(TYPE));
            String operation = cursor.getString(cursor.getColumnIndex(OPERATION));
            String extentParam = cursor.getString(cursor.getColumnIndex(EXTENTPARAM));
            String createTime = cursor.getString(cursor.getColumnIndex(CREATETIME));
            list.add(new WebOperationNode(type, operation, extentParam, createTime));
        }
        // The cursor is closed once every row has been copied into nodes, so the returned list
        // stays usable.
        cursor.close();
        return list;
    }

    public void deleteBefore(long timeStamp){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes rows strictly older than the formatted cutoff; with the same cutoff, these are
        // exactly the rows queryListBefore returns.
        db.delete(TABLE, CREATETIME + " < ?", new String[]{TimeUtils.formatTime(timeStamp)});
    }

    public void delete(WebOperationNode node){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Matching is by createTime alone, so every row sharing this node's time string is deleted
        // with it.
        db.delete(TABLE, CREATETIME + "=?", new String[]{node.getOprationTime()});
    }

    public void deleteBy(String type){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes every stored row of the type, however old.
        db.delete(TABLE, TYPE + " = ?", new String[]{type});
    }

    private WebOperationsDao(){}


}
