/*
 * On device boot, rebuilds the reminder schedule from stored preferences. It reads the frequency
 * and the on/off switch, cancels through the scheduler created in the constructor, and schedules
 * anew only when reminders are enabled.
 */
package apps.healthcare.waterreminder.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.reminder.ReminderScheduler;

/**
 * Boot receiver class responsible to schedule notification if reminder enabled
 */
public class BootReceiver extends BroadcastReceiver {

    public ReminderScheduler reminderScheduler;

    public BootReceiver() {
        reminderScheduler = new ReminderScheduler();
    }

    @Override

    public void onReceive(Context context, Intent intent) {

        if (intent == null || intent.getAction() == null) {
            return;
        }

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The frequency is stored as a string, with "60" as the default. It must parse as a
            // decimal integer, or parseInt throws.
            long frequency = Integer.parseInt(prefs.getString("reminderfrequency", "60"));
            boolean reminderActive = prefs.getBoolean("reminder", true);

            // Cancel runs before the switch is checked, so it happens whether or not reminders are
            // enabled.
            reminderScheduler.cancelReminders(context);

            if (reminderActive) {
                reminderScheduler.scheduleReminders(context, frequency);
            }

        }
    }
}
