/*
 * Exercises the main screen against its database under Robolectric: choosing a drink, logging it
 * with the action button, deleting a record through its confirmation dialog, and reopening. Each
 * step is checked in three places: the daily rows, the day's stats and the item usage in the
 * database, and the list, texts and water level on screen. A goal of 2000 ml stored before each
 * test sets the percentages, and the static helpers are used by other tests in the package as
 * well.
 */
package apps.healthcare.waterreminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reminder.ReminderDatabase;
import app.stats.IntakeCalculator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Opened on the application context; the tests read the screen's writes through it.
     */
    ReminderDatabase database;

    @Before
    public void storeGoal() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("totalintake", 2000).commit();
        database = new ReminderDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the first column of the first row, so the SQL must yield a row, as COUNT and SUM do.
     */
    int count(String sql) {
        Cursor cursor = database.getReadableDatabase().rawQuery(sql, null);
        cursor.moveToFirst();
        int value = cursor.getInt(0);
        cursor.close();
        return value;
    }

    static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that setup posted, so the lists are bound before rows are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only
        // on-screen positions work here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the first record's delete icon, then the given button of the confirmation dialog it
     * opens.
     */
    static void deleteFirstRecord(MainActivity activity, int button) {
        row(activity.recordListView, 0).findViewById(R.id.recordDelete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logTwoDrinksAndDeleteOne() throws Exception {
        MainActivity activity = open();
        // Five drinks are seeded on first open, and the first one, 100 ml, is selected by default.
        assertEquals(5, count("SELECT COUNT(*) FROM items"));
        assertEquals("I intook 100 ml", activity.actionTitleText.getText().toString());
        assertEquals(View.VISIBLE, activity.emptyTodayText.getVisibility());

        // Tapping the third drink, 250 ml, moves the selection and changes the action label.
        row(activity.drinkListView, 2).performClick();
        assertEquals(2, activity.drinkAdapter.selectedPosition);
        assertEquals("I intook 250 ml", activity.actionTitleText.getText().toString());

        activity.actionButton.performClick();
        // Waits more than a second, because the log time is kept to the second and must be unique;
        // a second click within the same second would be refused.
        Thread.sleep(1100);
        activity.actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String today = IntakeCalculator.todayDate();
        // Two 250 ml logs: 500 ml and frequency 2 in today's stats, usage 2 on the 250 ml item,
        // two rows on screen, and 500 of 2000 shown as 25%.
        assertEquals(2, count("SELECT COUNT(*) FROM daily WHERE intook = 250 AND date = '" + today + "'"));
        assertEquals(500, database.getDayStats(today)[0]);
        assertEquals(2, database.getDayStats(today)[1]);
        assertEquals(2, count("SELECT usage FROM items WHERE capacity = 250"));
        assertEquals(2, activity.recordAdapter.getItemCount());
        assertEquals("250 ml", ((android.widget.TextView) row(activity.recordListView, 0).findViewById(R.id.recordTitle)).getText().toString());
        assertEquals(View.GONE, activity.emptyTodayText.getVisibility());
        assertEquals("500", activity.intookText.getText().toString());
        assertEquals("/2000 ml", activity.totalIntakeText.getText().toString());
        assertEquals("25%", activity.waterLevelView.getCenterTitle());

        // Cancelling the dialog keeps both rows.
        deleteFirstRecord(activity, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, count("SELECT COUNT(*) FROM daily"));
        assertEquals(2, activity.recordAdapter.getItemCount());

        // Confirming removes one row and takes it out of the stats, leaving 250 ml and one drink;
        // 250 of 2000 is 12.5%, shown as 12%, so the percentage is rounded down.
        deleteFirstRecord(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, count("SELECT COUNT(*) FROM daily"));
        assertEquals(250, database.getDayStats(today)[0]);
        assertEquals(1, database.getDayStats(today)[1]);
        assertEquals(1, activity.recordAdapter.getItemCount());
        assertEquals("250", activity.intookText.getText().toString());
        assertEquals("12%", activity.waterLevelView.getCenterTitle());

        // Reopened: no second seeding, the most used drink first and today's record from the database.
        MainActivity reopened = open();
        // Seeding happens only once, and the drinks come back ordered by usage, so the 250 ml item
        // is now first and selected by default.
        assertEquals(5, count("SELECT COUNT(*) FROM items"));
        assertEquals(250, reopened.drinkItems.get(0).getCapacity());
        assertEquals("I intook 250 ml", reopened.actionTitleText.getText().toString());
        assertEquals(1, reopened.recordAdapter.getItemCount());
        assertEquals(View.GONE, reopened.emptyTodayText.getVisibility());
    }

    @Test
    public void aRefusedInsertChangesNothingElse() {
        MainActivity activity = open();
        // Every time of the next seconds is taken already.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a", Locale.US);
        // Fills the current second and the next two, so the click's insert is refused whatever
        // second it lands in; stats, usage, records and level must all stay at zero.
        long now = System.currentTimeMillis();
        for (int second = 0; second < 3; second++) {
            ContentValues values = new ContentValues();
            values.put("time", format.format(new java.util.Date(now + second * 1000L)));
            database.getWritableDatabase().insert("daily", null, values);
        }
        activity.actionButton.performClick();
        assertEquals(0, database.getDayStats(IntakeCalculator.todayDate())[0]);
        assertEquals(0, count("SELECT SUM(usage) FROM items"));
        assertEquals(0, activity.recordAdapter.getItemCount());
        assertEquals("0%", activity.waterLevelView.getCenterTitle());
    }

    @Test
    public void statsChipAndSettingsMenuOpenTheirScreens() {
        MainActivity activity = open();
        // The stats chip starts the statistics screen, and the settings menu item starts the
        // settings screen.
        activity.statsButton.performClick();
        assertEquals(StatsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
