/*
 * Defines the answer database answer.db, with three tables that each hold an auto-numbered id and
 * one integer value. A version change drops all three tables and recreates them empty, so stored
 * answers do not survive an upgrade.
 */
package jp.co.garrovia.kotowazaquiz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "answer.db";
    private static final String TABLE_NAME = "ans_one";
    private static final String TABLE_NAME2 = "ans_4taku";
    private static final String TABLE_NAME3 = "ans_year";
    /**
     * Raising this value runs onUpgrade on the next open, which wipes every table.
     */
    private static final int VERSION = 2;


    public MyDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // random_one stores the ids of correctly marked questions in ans_one, and setting clears
        // tables by these same names.
        db.execSQL("CREATE table " + TABLE_NAME
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,value INTEGER)");
        db.execSQL("CREATE table " + TABLE_NAME2
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,value INTEGER)");
        db.execSQL("CREATE table " + TABLE_NAME3
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,value INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME2);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME3);
        onCreate(db);
    }
}
