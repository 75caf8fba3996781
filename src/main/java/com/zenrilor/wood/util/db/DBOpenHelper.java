/*
 * Creates the SQLite database file elite_record.db at schema version 1, with one elite_db table
 * holding a text key and a time value.
 */
package com.zenrilor.wood.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DBNAME = "elite_record.db";
    private static final int VERSION = 1;



    public DBOpenHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist; _id is the primary key, so
        // inserting a duplicate key fails.
        db.execSQL("create table elite_db" +
                " (_id char primary key,time Long)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
