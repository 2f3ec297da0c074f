/*
 * Walks the first-run wizard under Robolectric, clicking its views and idling the main looper
 * after each click. The tests check the progress bar, the step counter, the stored answers and the
 * goal shown at the end. The last test calls IntakeCalculator directly for three answer sets. It
 * checks that the goal comes back as the return value, in the preferences and in today's stats
 * row.
 */
package apps.healthcare.waterreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import app.reminder.ReminderDatabase;
import app.stats.IntakeCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class StagingTest {

    /**
     * Idling runs the dialogs, fragment transactions and stage changes that the click posts, so
     * the next assertion sees them.
     */
    static void click(StagingActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wizardStoresTheAnswersAndShowsTheGoal() {
        StagingActivity activity = Robolectric.buildActivity(StagingActivity.class).setup().get();
        // Progress rises by 25 per step: 25 on the first step, 50 on the second and 75 on the
        // third.
        assertEquals(25, activity.progressBar.getProgress());
        assertEquals(60, activity.weightPicker.getValue());
        // Lbs doubles the weight, Kg halves it back.
        activity.unitPicker.setValue(1);
        // NumberPicker.setValue does not notify the change listener, so the test calls the
        // listener itself with the old and new values to trigger the weight conversion.
        shadowOf(activity.unitPicker).getOnValueChangeListener().onValueChange(activity.unitPicker, 0, 1);
        assertEquals(120, activity.weightPicker.getValue());
        activity.unitPicker.setValue(0);
        shadowOf(activity.unitPicker).getOnValueChangeListener().onValueChange(activity.unitPicker, 1, 0);
        assertEquals(60, activity.weightPicker.getValue());

        click(activity, R.id.picker_box);
        // The workout box opens a list dialog. Picking item 0 writes that item's text into the
        // box, and the answer is stored as worktime "1".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(activity.getResources().getStringArray(R.array.workout)[0], activity.pickerBox.getText().toString());

        click(activity, R.id.btn_next);
        assertEquals(50, activity.progressBar.getProgress());
        assertEquals("10:00 PM", activity.sleepChip.getText().toString());
        assertEquals("06:00 AM", activity.wakeupChip.getText().toString());
        click(activity, R.id.sleepTime);
        TimePickerDialog picker = (TimePickerDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("timePicker")).getDialog();
        // The time dialog lives in the DialogFragment tagged "timePicker". Setting 23:30 and
        // pressing the positive button is later stored as 23 * 60 + 30 = 1410 minutes.
        picker.updateTime(23, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("11:30 PM", activity.sleepChip.getText().toString());

        click(activity, R.id.btn_next);
        assertEquals(75, activity.progressBar.getProgress());
        // An unanswered group blocks the step.
        click(activity, R.id.btn_next);
        assertEquals(3, activity.step);
        click(activity, R.id.genderMale);
        click(activity, R.id.envHot);
        // Gender and environment alone are not enough. The step stays at 3 until age is also
        // answered, so all three groups need an answer.
        click(activity, R.id.btn_next);
        assertEquals(3, activity.step);
        click(activity, R.id.ageYoung);
        click(activity, R.id.btn_next);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Unit picker value 0 is stored as "1". The 60 shown under it is stored as 120, twice the
        // shown weight.
        assertEquals("1", prefs.getString("unit", null));
        assertEquals(120, prefs.getInt("weight", 0));
        assertEquals("1", prefs.getString("worktime", null));
        assertEquals(1410, prefs.getInt("sleepingtime", 0));
        assertEquals("1", prefs.getString("gender", null));
        assertEquals("3", prefs.getString("env", null));
        assertEquals("1", prefs.getString("age", null));
        // These answers match the first case of goalFormulaFollowsAgeGenderAndEnvironment, which
        // gives the same 2254.
        assertEquals(2254, prefs.getInt("totalintake", 0));
        assertEquals("2254 ml", activity.finalIntake.getText().toString());
        assertEquals(View.VISIBLE, activity.lastStage.getVisibility());

        click(activity, R.id.finished);
        // Finish starts MainActivity and finishes the wizard.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backStepsBackAndLeavesTheAppOnTheFirstStep() {
        StagingActivity activity = Robolectric.buildActivity(StagingActivity.class).setup().get();
        click(activity, R.id.btn_next);
        // Back on the second step returns to the first and swaps which stage is visible. Back on
        // the first step kills the app's process, which ShadowProcess records without ending the
        // test run.
        activity.onBackPressed();
        assertEquals(1, activity.step);
        assertEquals(View.VISIBLE, activity.firstStage.getVisibility());
        assertEquals(View.GONE, activity.secondStage.getVisibility());
        assertTrue(!ShadowProcess.wasKilled(Process.myPid()));
        activity.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void goalFormulaFollowsAgeGenderAndEnvironment() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        ReminderDatabase database = new ReminderDatabase(RuntimeEnvironment.getApplication());
        // This is the only row written to stats, so the query below, which reads the first row,
        // reads this one.
        database.insertDayStats(IntakeCalculator.todayDate(), 0, 1);
        // weight, workout, gender, environment, age -> goal
        int[][] cases = {{120, 1, 1, 3, 1, 2254}, {120, 2, 2, 1, 2, 1295}, {120, 1, 1, 2, 3, 1490}};
        // Each case overwrites the five answers with commit, and a new calculator recomputes from
        // them. The goal must match in the return value, in the totalintake preference and in
        // today's row.
        for (int[] c : cases) {
            prefs.edit().putInt("weight", c[0]).putString("worktime", "" + c[1]).putString("gender", "" + c[2])
                    .putString("env", "" + c[3]).putString("age", "" + c[4]).commit();
            assertEquals(c[5], new IntakeCalculator(RuntimeEnvironment.getApplication()).computeTotalIntake());
            assertEquals(c[5], prefs.getInt("totalintake", 0));
            android.database.Cursor row = database.getReadableDatabase().rawQuery("SELECT totalintake FROM stats", null);
            row.moveToFirst();
            assertEquals(c[5], row.getInt(0));
            row.close();
        }
    }
}
