/*
 * Owns the app's SQLite database with three tables, stats, daily and items, and reads and inserts
 * per-day rows in stats keyed by a date string. getDayStats returns the intake and freq columns
 * for one date, and insertDayStats adds a row for a date only when none exists yet; since date is
 * UNIQUE, each date has at most one stats row.
 */
package app.reminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReminderDatabase extends SQLiteOpenHelper {

    public Context context;

    private static final String DB_NAME = "waterreminder";
    private static final String DATE = "date";
    private static final String INTAKE = "intook";

    private static final int DB_VERSION = 1;

    public ReminderDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public int[] getDayStats(String date) {
        // Index 0 holds intook and index 1 freq; both stay 0 when the date has no row.
        int[] result = {0, 0};
        String selectQuery = "SELECT * FROM stats WHERE date = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] {date});

        if (cursor.moveToFirst()) {
            result[0] = cursor.getInt(cursor.getColumnIndex(INTAKE));
            result[1] = cursor.getInt(cursor.getColumnIndex("freq"));
        }

        cursor.close();

        return result;
    }

    public long insertDayStats(String date, int intake, int totalintake) {
        int count = 0;

        String selectQuery = "SELECT intook FROM stats WHERE date = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{date});

        // count stays 0 when no row matches, which is the only case that inserts.
        if (cursor.moveToFirst()) {
            count = cursor.getCount();
            cursor.close();
        } else {
            cursor.close();
        }

        if (count == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DATE, date);
            contentValues.put(INTAKE, intake);
            // A new day starts with freq 0 and the given intake and totalintake values.
            contentValues.put("freq", 0);
            contentValues.put("totalintake", totalintake);

            db = this.getWritableDatabase();
            long id = db.insert("stats", null, contentValues);

            db.close();

            return id;
        }

        // An existing row for the date is left unchanged and -1 is returned; db.insert also
        // returns -1 if the insert fails.
        return -1;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            db.execSQL("CREATE TABLE stats(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "date TEXT UNIQUE,intook INT,freq INT,totalintake INT)");

            db.execSQL("CREATE TABLE daily(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "date TEXT,icon TEXT,time TEXT UNIQUE,intook INT)");

            db.execSQL("CREATE TABLE items(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "icon TEXT,capacity INT UNIQUE,usage INT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all three tables and recreates them empty, discarding stored
        // data.
        db.execSQL("DROP TABLE IF EXISTS stats");
        db.execSQL("DROP TABLE IF EXISTS daily");
        db.execSQL("DROP TABLE IF EXISTS items");

        onCreate(db);
    }
}
