/*
 * Opens or creates the SQLite file Romance.db at schema version 1 for the app's data helpers;
 * onCreate and onUpgrade run no statements, so no table is built or migrated here.
 */
package cn.dorvarix.app.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelp extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "Romance.db";

    private static final int DATABASE_VERSION = 1;

    public DBHelp(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
