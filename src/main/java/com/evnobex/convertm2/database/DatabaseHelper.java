/*
 * Opens a private SQLite database through SQLiteOpenHelper and creates its one results table the
 * first time the database file is made.
 */
package com.evnobex.convertm2.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{
    private static final String DATABASE_NAME = "MyDataBase.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade instead of onCreate on a device
     * that already has the file.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Runs only when the file does not exist yet; every column but id and type has text
        // affinity, so those values come back as strings.
        db.execSQL("create table tbResult(" +
                " id integer primary key, " +
                " date varchar2, money varchar2, leeja varchar2, period varchar2, type integer, total_stock_cnt varchar2, total_stock_money varchar2);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }
}
