/*
 * Starts and stops the repeating reminder alarm. scheduleReminders aligns the first alarm to the
 * next multiple of the interval within the hour, registers a repeating RTC_WAKEUP broadcast to
 * NotifierReceiver, and enables BootReceiver; cancelReminders rebuilds a matching PendingIntent to
 * cancel that alarm and disables BootReceiver.
 */
package app.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import apps.healthcare.waterreminder.receivers.BootReceiver;
import apps.healthcare.waterreminder.receivers.NotifierReceiver;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ReminderScheduler {

    public AlarmManager alarmManager;

    public final void scheduleReminders(Context context, long delayTimeInMinutes) {

        long delayInMillis = TimeUnit.MINUTES.toMillis(delayTimeInMinutes);
        // The interval has to be positive, because it divides the current minute below.
        int intDelayInMinutes = (int) delayTimeInMinutes;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        int hr = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        // round up to the next multiple of the interval
        min = (min / intDelayInMinutes + 1) * intDelayInMinutes;

        // With minute 47 and interval 15: 47 / 15 = 3, (3 + 1) * 15 = 60, so this rolls to the
        // next hour at minute 0; hour 24 or other overflow is left to Calendar's lenient
        // normalization.
        if (min == 60) {
            hr = hr + 1;
            min = 0;
        }

        calendar.set(Calendar.HOUR_OF_DAY, hr);
        calendar.set(Calendar.MINUTE, min);
        // Seconds are zeroed so the first alarm fires on the minute.
        calendar.set(Calendar.SECOND, 0);

        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent notifierIntent = new Intent(context, NotifierReceiver.class);
        notifierIntent.setAction("apps.healthcare.waterreminder.NOTIFICATION");
        // Request code 0, this action and NotifierReceiver identify the alarm; cancelReminders
        // builds the same PendingIntent so cancel matches it, and FLAG_UPDATE_CURRENT reuses an
        // existing one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                notifierIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                delayInMillis, pendingIntent);

        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void cancelReminders(Context context) {
        Intent alarmIntent;
        PendingIntent pendingIntent;

        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmIntent = new Intent(context, NotifierReceiver.class);
        alarmIntent.setAction("apps.healthcare.waterreminder.NOTIFICATION");

        pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);

        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
