/*
 * Opens the app's SQLite database through one process-wide helper and creates its single colour
 * table. The helper is built lazily with the application context, and deleteAll empties that table
 * on request.
 */
package com.cybevan.main.app.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's SQLite database. Table "colorcode" keeps the colour chosen for an item id. */
public class DbAdapter extends SQLiteOpenHelper {

    private static final String DB_NAME = "cybevan.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_COLOR_CODE = "colorcode";

    private static DbAdapter instance;

    private DbAdapter(Context context) {
        // The application context keeps the shared helper from holding on to the activity or
        // service that first asked for it.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized DbAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new DbAdapter(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // item_id is UNIQUE, so a second row for the same item violates the constraint unless the
        // writer picks a conflict strategy.
        db.execSQL("CREATE TABLE " + TABLE_COLOR_CODE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, item_id TEXT UNIQUE, color TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and all saved colours rather than migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COLOR_CODE);
        onCreate(db);
    }

    /** Deletes every row of table, which must be one of this database's tables. */
    public void deleteAll(String table) {
        // Only the known table name reaches delete; any other value throws before the database is
        // opened.
        if (!TABLE_COLOR_CODE.equals(table)) {
            throw new IllegalArgumentException("unknown table " + table);
        }
        getWritableDatabase().delete(table, null, null);
    }
}
