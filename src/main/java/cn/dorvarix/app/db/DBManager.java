/*
 * Opens Romance.db through DBHelp when constructed and keeps that connection for two raw reads:
 * every city/province row, and the business districts that have no parent district.
 */
package cn.dorvarix.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 城市数据库管理类
 */
public class DBManager {

    private static DBManager instance;

    private DBHelp dbhelp;

    private SQLiteDatabase db;

    /**
     * The database is opened at construction time, so each DBManager holds one open connection for
     * its lifetime and both queries reuse it.
     */
    public DBManager(Context context){
        dbhelp = new DBHelp(context);
        db = dbhelp.getReadableDatabase();
    }

    /**
     * Returns an unfiltered cursor over every row of b_city_province; the caller owns the Cursor
     * and must close it.
     */
    public Cursor query_city() {
        return db.rawQuery("select * from b_city_province" , null);
    }

    public Cursor query_business() {
        // Only rows whose parent_district_id is null are returned, giving the top-level districts;
        // nested districts are left out.
        return db.rawQuery("select * from b_business_district  where  parent_district_id is null" , null);
    }
}
