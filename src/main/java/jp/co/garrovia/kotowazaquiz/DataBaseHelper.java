/*
 * Installs a prebuilt SQLite database from the app's assets into the app's database location and
 * opens it through the helper. createEmptyDataBase first checks for a stored copy with the
 * expected version, and deletes a copy that carries any other version. If no matching copy exists,
 * it lets the helper create an empty file, copies the asset over that file and stamps the result
 * with DATABASE_VERSION so the next check accepts it. openDataBase is meant to follow
 * createEmptyDataBase, because onCreate and onUpgrade build no tables themselves.
 */
package jp.co.garrovia.kotowazaquiz;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {

    private SQLiteDatabase mDatabase;
    private final Context mContext;
    /**
     * Absolute path of the stored database, resolved by the Context from DB_NAME; the check,
     * delete, copy and version stamp all act on this one file.
     */
    private final File mDatabasePath;
    private static String DB_NAME = "kotowaza_quiz";
    /**
     * Source file name inside the assets folder; the copy is written under DB_NAME, which has no
     * .db suffix.
     */
    private static String DB_NAME_ASSET = "kotowaza_quiz.db";
    /**
     * Any stored copy whose version differs from this value is deleted by checkDataBaseExists and
     * copied again, so the value has to change whenever the bundled asset changes.
     */
    private static final int DATABASE_VERSION = 6;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        mContext = context;
        mDatabasePath = mContext.getDatabasePath(DB_NAME);

    }

    public void createEmptyDataBase() throws IOException {

        boolean dbExist = checkDataBaseExists();

        if (dbExist) {
            Log.v("koko", "すでにデータベースは作成されている");
        } else {
            // Opening and closing through the helper first makes it create the database file and
            // its directory, so copyDataBaseFromAsset has a place to write.
            SQLiteDatabase db = this.getReadableDatabase();
            db.close();
            Log.v("koko", "空のデータベースがアプリのデフォルトシステムパスに作られる");
            try {
                copyDataBaseFromAsset();
                String myPath = mDatabasePath.getAbsolutePath();
                SQLiteDatabase checkDB = null;
                try {
                    // If this open fails, checkDB stays null and no version is stamped, so the
                    // next launch finds no valid copy and copies again.
                    checkDB = SQLiteDatabase.openDatabase(myPath, null,
                            SQLiteDatabase.OPEN_READWRITE);
                } catch (SQLiteException e) {
                }
                if (checkDB != null) {
                    // The asset's own stored version may not match; stamping DATABASE_VERSION
                    // makes the later helper open skip onUpgrade and makes checkDataBaseExists
                    // return true next time.
                    checkDB.setVersion(DATABASE_VERSION);
                    checkDB.close();
                }
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    private String getDatabaseDir() {
        return Environment.getDataDirectory() + "/data/" + mContext.getPackageName()
                + "/databases/";
    }

    /**
     * Returns true only if the file opens read-only and its stored version equals
     * DATABASE_VERSION. Example: a stored copy at version 5 is closed, its file is deleted and
     * false is returned, so the caller copies the version 6 asset.
     */
    private boolean checkDataBaseExists() {
        String myPath = mDatabasePath.getAbsolutePath();
        Log.v("koko", myPath);
        SQLiteDatabase checkDB = null;

        try {
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // データベースはまだ存在していない
        }

        // A missing file or one that cannot be opened counts as absent.
        if (checkDB == null) return false;

        int olddbVersion = checkDB.getVersion();

        if (olddbVersion == DATABASE_VERSION)  {
            checkDB.close();
            return true;
        } else {
            checkDB.close();
            new File(myPath).delete();
            return false;
        }
    }

    /**
     * Streams the asset in 1024-byte chunks over the file at mDatabasePath and replaces the empty
     * file the helper just created; read returns -1 at the end, which stops the loop.
     */
    private void copyDataBaseFromAsset() throws IOException {

        InputStream myInput = mContext.getAssets().open(DB_NAME_ASSET);
        OutputStream myOutput = new FileOutputStream(mDatabasePath);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        Log.v("koko", "コピー");
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * The file already carries DATABASE_VERSION, so the helper runs neither onCreate nor onUpgrade
     * here.
     */
    public SQLiteDatabase openDataBase() throws SQLException {
        return this.getReadableDatabase();
    }

    @Override
    public synchronized void close() {
        if (mDatabase != null) mDatabase.close();

        // super.close releases the connection the helper handed out through openDataBase.
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
