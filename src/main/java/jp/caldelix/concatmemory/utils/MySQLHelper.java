/*
 * Creates and opens the local SQLite database that holds the MY_REPORT score table, with one row
 * per date, mode and order number.
 */
package jp.caldelix.concatmemory.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper for ConcatMemory.
 */
public class MySQLHelper extends SQLiteOpenHelper {

    /** DB:MY_REPORTテーブル. */
    public static final String TABLE_NAME_MY_REPORT = "MY_REPORT";

    /** DBバージョン. */
    private static final int DB_VERSION = 1;

    /** DB名. */
    private static final String DB_NAME = "concat_memory.db";

    /** MY_REPORT テーブル CREATE TABLE文. */
    private static final String SQL_CREATE_TABLE_MY_REPORT =
            "CREATE TABLE " + TABLE_NAME_MY_REPORT + "( " +
                    "yyyy INTEGER, " +
                    " mm INTEGER, " +
                    " dd INTEGER, " +
                    " mode INTEGER, " +
                    " order_no INTEGER, " +
                    " max_count INTEGER, " +
                    " date_time TEXT, " +
                    " primary key(yyyy, mm, dd, mode, order_no))";

    /**
     * コンストラクタ.
     */
    public MySQLHelper(final Context context) {
        // With version 1, onCreate runs only when the database file does not yet exist.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {

        // A second row with the same yyyy, mm, dd, mode and order_no breaks the composite primary
        // key.
        db.execSQL(SQL_CREATE_TABLE_MY_REPORT);
    }

    /**
     * Runs only when DB_VERSION is raised above the stored version; while it stays 1 this is never
     * called.
     */
    @Override
    public void onUpgrade(
            final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

}
