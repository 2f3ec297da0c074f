/*
 * Writes rows straight into the stats table, then opens the statistics screen and checks the month
 * label, the summary figures, one bar per day and the month arrows. The helper day builds the
 * dates, stats stores a row for one of them, and month formats a date the way the label shows it.
 */
package apps.healthcare.waterreminder;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.view.View;

import app.reminder.ReminderDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    static void stats(Calendar day, int intook, int freq, int goal) {
        ContentValues values = new ContentValues();
        // Dates are stored as dd-MM-yyyy in a US locale; intook and goal are in ml. Each call
        // opens a new database helper.
        values.put("date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day.getTime()));
        values.put("intook", intook);
        values.put("freq", freq);
        values.put("totalintake", goal);
        new ReminderDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("stats", null, values);
    }

    static Calendar day(int monthsBack, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // The day is set before going back monthsBack months. Days up to 28 exist in every month,
        // so Calendar.add never has to clamp the days these tests use.
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.add(Calendar.MONTH, -monthsBack);
        return calendar;
    }

    static String month(Calendar calendar) {
        return new SimpleDateFormat("MMM, yyyy", Locale.US).format(calendar.getTime());
    }

    @Test
    public void monthShowsGoalDaysAverageAndBars() {
        stats(day(0, 1), 1500, 3, 2000);
        stats(day(0, 2), 2500, 5, 2000);
        stats(day(0, 3), 1000, 2, 2000);
        StatsActivity activity = Robolectric.buildActivity(StatsActivity.class).setup().get();
        assertEquals("Statistics", activity.getSupportActionBar().getTitle().toString());
        assertEquals(month(Calendar.getInstance()), activity.monthView.getText().toString());
        // Only day 2 reaches its 2000 ml goal, hence 1 of 3. The average is 5000 / 3 = 1666.67,
        // shown as 1666. Drinks are 10 / 3 = 3.33, shown as 3.
        assertEquals("1 /3", activity.goalRateView.getText().toString());
        assertEquals("1666 ml", activity.dailyAverageView.getText().toString());
        assertEquals("3 times / day", activity.drinkFreqView.getText().toString());
        // There is one bar per day of the current month, each the intake as a percent of its goal.
        // 1500 gives 75, 2500 gives 125 capped at 100, and 1000 gives 50. Day 4 has no row, so its
        // bar is 0.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), activity.barEntries.size());
        assertEquals(75f, activity.barEntries.get(0).getY(), 0f);
        assertEquals(100f, activity.barEntries.get(1).getY(), 0f);
        assertEquals(50f, activity.barEntries.get(2).getY(), 0f);
        assertEquals(0f, activity.barEntries.get(3).getY(), 0f);
        // Both arrows hide when every row falls in the current month.
        assertEquals(View.GONE, activity.prevMonthButton.getVisibility());
        assertEquals(View.GONE, activity.nextMonthButton.getVisibility());
    }

    @Test
    public void previousReachesExactlyTheEarliestMonthAcrossAYear() {
        // The earliest row falls on a later day of its month than this month's row.
        stats(day(0, 1), 1000, 1, 2000);
        stats(day(13, 28), 2000, 4, 2000);
        StatsActivity activity = Robolectric.buildActivity(StatsActivity.class).setup().get();
        // Each of the 13 back steps shows the month that many months ago, with next visible. The
        // span crosses into the previous year.
        for (int back = 1; back <= 13; back++) {
            assertEquals(View.VISIBLE, activity.prevMonthButton.getVisibility());
            activity.prevMonthButton.performClick();
            assertEquals(month(day(back, 1)), activity.monthView.getText().toString());
            assertEquals(View.VISIBLE, activity.nextMonthButton.getVisibility());
        }
        // Previous hides at the earliest row's month. That day drank exactly its 2000 ml goal,
        // which counts as met, so 1 /1.
        assertEquals(View.GONE, activity.prevMonthButton.getVisibility());
        assertEquals("1 /1", activity.goalRateView.getText().toString());
        // Thirteen forward steps return to the current month, where next hides and previous stays
        // visible.
        for (int back = 12; back >= 0; back--) {
            activity.nextMonthButton.performClick();
            assertEquals(month(day(back, 1)), activity.monthView.getText().toString());
        }
        assertEquals(View.GONE, activity.nextMonthButton.getVisibility());
        assertEquals(View.VISIBLE, activity.prevMonthButton.getVisibility());
    }
}
