/*
 * Drives the settings screen under Robolectric after seeding the answers a finished wizard stores.
 * It opens each preference's dialog, presses a button or list item, and checks the stored
 * preference, the summary, the recomputed goal and the alarm. Each helper idles the main looper
 * after its click, so the assertions see the work that click posted.
 */
package apps.healthcare.waterreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import app.preference.dialog.WeightPreferenceDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    SharedPreferences prefs;
    SettingsActivity activity;
    SettingsActivity.SettingsFragment fragment;

    @Before
    public void openAfterTheWizard() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Commit stores the values before it returns, so the activity built next reads them. Times
        // are minutes after midnight: 360 shows as 06:00 AM. With unit "1" the stored weight is
        // twice the one shown, so 120 shows as 60 Kg.
        prefs.edit().putString("unit", "1").putInt("weight", 120).putInt("wakeuptime", 360).putInt("sleepingtime", 1320)
                .putString("reminderfrequency", "30").putString("worktime", "1").putString("gender", "1")
                .putString("env", "3").putString("age", "1").putInt("totalintake", 2254).commit();
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling runs the pending fragment transaction, so the lookup below finds the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (SettingsActivity.SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    /** Taps a preference and returns the dialog fragment it opens. */
    DialogFragment open(String key) {
        fragment.findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first DialogFragment in the manager, so an earlier dialog must already be
        // gone; press idles for that. Finding none fails the test.
        for (androidx.fragment.app.Fragment f : fragment.getParentFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) return (DialogFragment) f;
        }
        throw new AssertionError("no dialog for " + key);
    }

    /**
     * button is a DialogInterface.BUTTON_ constant; idling lets the dismissal and other posted
     * work finish before the caller asserts.
     */
    void press(DialogFragment dialog, int button) {
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void choose(String key, int item) {
        DialogFragment dialog = open(key);
        // item is the zero-based position in the list preference's dialog; for example, position 1
        // of unit stores "2".
        shadowOf(((AlertDialog) dialog.getDialog()).getListView()).performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weightAndTimeDialogsStoreAndRecomputeTheGoal() {
        assertEquals("Settings", activity.getSupportActionBar().getTitle().toString());
        Preference weight = fragment.findPreference("weight");
        assertEquals("60 Kg", weight.getSummary().toString());
        WeightPreferenceDialog weightDialog = (WeightPreferenceDialog) open("weight");
        assertEquals(60, weightDialog.numberPicker.getValue());
        assertEquals(400, weightDialog.numberPicker.getMaxValue());
        weightDialog.numberPicker.setValue(70);
        press(weightDialog, DialogInterface.BUTTON_POSITIVE);
        // The picked 70 Kg is stored doubled, as 140.
        assertEquals(140, prefs.getInt("weight", 0));
        // By the formula above the goal is 2496.97, and the assertion expects 2496, so the
        // fraction is dropped.
        assertEquals("70 Kg", weight.getSummary().toString());
        // 400 + 140 / 2.2 * 2 / 3 * 40 + 400
        assertEquals(2496, prefs.getInt("totalintake", 0));

        Preference wakeup = fragment.findPreference("wakeuptime");
        assertEquals("06:00 AM", wakeup.getSummary().toString());
        DialogFragment timeDialog = open("wakeuptime");
        TimePicker picker = timeDialog.getDialog().findViewById(R.id.edit);
        assertEquals(6, (int) picker.getCurrentHour());
        picker.setCurrentHour(7);
        picker.setCurrentMinute(30);
        press(timeDialog, DialogInterface.BUTTON_POSITIVE);
        // 7:30 is stored as 7 * 60 + 30 = 450 minutes.
        assertEquals(450, prefs.getInt("wakeuptime", 0));
        assertEquals("07:30 AM", wakeup.getSummary().toString());

        timeDialog = open("wakeuptime");
        ((TimePicker) timeDialog.getDialog().findViewById(R.id.edit)).setCurrentHour(9);
        // Cancelling drops the hour 9 set on the picker, so the stored value and the summary stay
        // at 7:30.
        press(timeDialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(450, prefs.getInt("wakeuptime", 0));
        assertEquals("07:30 AM", wakeup.getSummary().toString());

        assertEquals("1.0", fragment.findPreference("version").getSummary().toString());
        fragment.findPreference("send_feedback").performClick();
        // Feedback starts a chooser whose EXTRA_INTENT holds the ACTION_SEND email; its body
        // carries the version shown in the summary.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("support@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("App Version: 1.0"));
    }

    @Test
    public void unitSwitchAndFrequencyChange() {
        choose("unit", 1);
        assertEquals("2", prefs.getString("unit", null));
        // Under Lbs the summary shows the stored 120 as it is, where Kg showed half of it.
        assertEquals("120 Lbs", fragment.findPreference("weight").getSummary().toString());

        choose("reminderfrequency", 3);
        assertEquals("60", prefs.getString("reminderfrequency", null));
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        // "60" is in minutes, so the repeating alarm's interval is 60 * 60 * 1000 = 3,600,000 ms.
        assertEquals(60 * 60 * 1000L, shadowOf(alarms).getScheduledAlarms().get(0).getIntervalMs());
    }
}
