/*
 * Covers the reminder chain end to end under Robolectric: the main screen's bell, which schedules
 * or cancels a repeating alarm and enables or disables the boot receiver; the alarm's broadcast,
 * which posts the notification; and a boot broadcast, which reschedules. The parts share state
 * through preferences: the goal, the on switch, the frequency in minutes and the awake window in
 * minutes after midnight. Each test stores a goal of 2000 ml first.
 */
package apps.healthcare.waterreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import app.reminder.ReminderDatabase;
import app.stats.IntakeCalculator;

import apps.healthcare.waterreminder.receivers.BootReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    Application app;
    SharedPreferences prefs;

    @Before
    public void storeGoal() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putInt("totalintake", 2000).commit();
    }

    /**
     * Alarms the shadow alarm manager holds right now; a cancelled alarm is no longer listed.
     */
    List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /**
     * The boot receiver's enabled state in the package manager, which the bell is expected to
     * switch.
     */
    int bootReceiverState() {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class));
    }

    @Test
    public void bellTogglesTheRepeatingAlarmAndTheBootReceiver() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, alarms().size());
        // The default frequency of 30 minutes means a repeat every 1,800,000 ms, and the first
        // alarm fires within that span.
        assertEquals(30 * 60 * 1000L, alarms().get(0).getIntervalMs());
        long wait = alarms().get(0).getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(wait > 0 && wait <= 30 * 60 * 1000L);
        // The alarm's pending intent carries the notification action.
        Intent fired = shadowOf(alarms().get(0).operation).getSavedIntent();
        assertEquals("apps.healthcare.waterreminder.NOTIFICATION", fired.getAction());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());
        // The label gives the next reminder in 12-hour form, as hh:mm followed by AM or PM.
        assertTrue(activity.noteTitleText.getText().toString().matches("Next Reminder at \\d\\d:\\d\\d [AP]M"));

        // Turning reminders off stores false, removes the alarm and disables the boot receiver.
        activity.noteButton.performClick();
        assertEquals(false, prefs.getBoolean("reminder", true));
        assertEquals(0, alarms().size());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiverState());
        assertEquals("Reminder Off", activity.noteTitleText.getText().toString());

        // The label follows the broadcast that the notifier sends.
        app.sendBroadcast(new Intent("apps.healthcare.waterreminder.PASSTOMAIN"));
        // The label is refreshed by that broadcast even while reminders are off.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.noteTitleText.getText().toString().startsWith("Next Reminder at "));

        // Turning reminders on again brings back exactly one alarm and re-enables the receiver.
        activity.noteButton.performClick();
        assertEquals(true, prefs.getBoolean("reminder", false));
        assertEquals(1, alarms().size());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());
    }

    /** Sends the alarm's broadcast at the given awake window and returns the notification posted, if any. */
    Notification remind(int wakeup, int sleeping) {
        // Sets the awake window, clears earlier notifications, sends the alarm broadcast to this
        // package only, and returns notification id 1, or null if none was posted.
        prefs.edit().putInt("wakeuptime", wakeup).putInt("sleepingtime", sleeping).commit();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.cancelAll();
        Intent alarm = new Intent("apps.healthcare.waterreminder.NOTIFICATION").setPackage(app.getPackageName());
        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(manager).getNotification(1);
    }

    /**
     * Minutes since midnight in local time, from 0 to 1439.
     */
    static int now() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    @Test
    public void alarmPostsTheReminderWithTheAmountLeftPerReminder() {
        // Today's stats: 500 ml taken of the 2000 ml goal.
        new ReminderDatabase(app).insertDayStats(IntakeCalculator.todayDate(), 500, 2000);
        int received = shadowOf(app).getBroadcastIntents().size();
        // 135 minutes left before sleeping at a reminder every 30 minutes: 1500 ml over 4 reminders.
        Notification notification = remind((now() + 1380) % 1440, (now() + 135) % 1440);
        // Wake-up is set 60 minutes before now, so now falls inside the window; 135 / 30 rounds
        // down to 4, and 1500 / 4 gives the 375 ml in the text.
        assertNotNull(notification);
        assertEquals("water_reminder", notification.getChannelId());
        assertTrue(shadowOf(notification).getContentTitle().toString().matches("It's \\d\\d:\\d\\d [AP]M, Take a drink break"));
        assertEquals("Recommend to drink atleast 375 ml of water", shadowOf(notification).getContentText().toString());
        // Tapping the notification opens the main screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Among the broadcasts sent after the earlier count, one must be the pass-to-main action
        // that refreshes the main screen's label.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().skip(received)
                .anyMatch(i -> "apps.healthcare.waterreminder.PASSTOMAIN".equals(i.getAction())));

        // At 100 % nothing is posted.
        new ReminderDatabase(app).getWritableDatabase().execSQL("UPDATE stats SET intook = 2000");
        assertNull(remind((now() + 1380) % 1440, (now() + 135) % 1440));

        // Before any goal is stored there is nothing to remind of.
        prefs.edit().remove("totalintake").commit();
        assertNull(remind((now() + 1380) % 1440, (now() + 135) % 1440));
    }

    @Test
    public void reminderIsPostedOnlyInsideTheAwakeWindow() {
        // Windows are placed around the current time: in the afternoon 0 to 1 has already ended,
        // and in the morning 1438 to 1439 has not yet begun.
        boolean late = now() >= 720;
        // Window within one day.
        assertNotNull(remind(0, 1439));
        // Each window here lies on the other half of the day from now, so nothing may be posted.
        assertNull(late ? remind(0, 1) : remind(1438, 1439));
        // Window across midnight.
        assertNotNull(late ? remind(1, 0) : remind(1439, 1438));
        // Across midnight, 1439 to 0 spans only the day's last minute.
        assertNull(remind(1439, 0));
    }

    @Test
    public void bootReschedulesWhenRemindersAreOn() {
        // Opening the main screen schedules the 30-minute alarm.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(30 * 60 * 1000L, alarms().get(0).getIntervalMs());
        // Only the stored frequency changes to 45; the alarm is left as it was, so only the boot
        // broadcast can pick up the new value.
        prefs.edit().putString("reminderfrequency", "45").commit();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());

        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alarms().size());
        // Boot replaces the alarm instead of adding one, now at 45 minutes, which is 2,700,000 ms.
        assertEquals(45 * 60 * 1000L, alarms().get(0).getIntervalMs());

        // With reminders off, boot removes the alarm that was scheduled before.
        prefs.edit().putBoolean("reminder", false).commit();
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, alarms().size());
    }
}
