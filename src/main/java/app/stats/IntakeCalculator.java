/*
 * Computes a daily intake target from stored preferences, saves it under totalintake in shared
 * preferences and writes it into today's stats row. The preferences and editor are static, so each
 * new instance replaces those used by all instances. todayDate supplies the dd-MM-yyyy key the
 * stats row is matched on.
 */
package app.stats;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceManager;

import app.reminder.ReminderDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class IntakeCalculator {

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public ReminderDatabase dbHelper;

    public IntakeCalculator(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();

        dbHelper = new ReminderDatabase(context);
    }

    public int computeTotalIntake() {
        int total;
        int weight = preferences.getInt("weight", 0);
        // String preferences are parsed as integers, so a non-numeric value throws
        // NumberFormatException.
        int timeSpent = Integer.parseInt(preferences.getString("worktime", "1"));
        int gender = Integer.parseInt(preferences.getString("gender", "1"));
        int env = Integer.parseInt(preferences.getString("env", "1"));
        int age = Integer.parseInt(preferences.getString("age", "1"));
        int ageFactor = 30;
        int envAdjustment;

        // age 1 gives factor 40, age 2 gives 35, any other value keeps 30.
        if (age == 1)
            ageFactor = 40;
        else if (age == 2)
            ageFactor = 35;

        // Example with worktime 1, weight 150, gender 1, age 1: 400 + 150 / 2.2 * 2 / 3 * 40 is
        // about 400 + 1818.2 = 2218.2; any gender other than 1 subtracts weight * 3.14.
        double intake =
                timeSpent * 400 +
                        (weight / 2.2) * 2 / 3 * ageFactor +
                        (gender == 1 ? 0 : - weight * 3.14);

        switch (env) {
            case 1:
                envAdjustment = -400;
                break;

            case 2:
                envAdjustment = 0;
                break;

            default:
                envAdjustment = 400;
                break;
        }

        // env 2 leaves the example at 2218 after truncation; env 1 gives 1818, other values 2618.
        total = (int) (intake + envAdjustment);

        editor.putInt("totalintake", total);
        editor.apply();

        String todayDate = todayDate();
        dbHelper.getDayStats(todayDate);

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("totalintake", total);

        // Only an existing row for today changes; with none, no row is inserted here.
        db.update("stats", contentValues, "date = ?", new String[] {todayDate});
        db.close();

        return total;
    }

    public static String todayDate() {
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = cal.getTime();
        DateFormat date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        String localTime = date.format(currentLocalTime);

        return localTime;
    }
}
