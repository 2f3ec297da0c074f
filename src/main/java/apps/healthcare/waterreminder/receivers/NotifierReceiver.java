/*
 * Handles each reminder broadcast by building a drink-reminder notification. It posts the
 * notification only while the user is inside the waking window and under today's target, and it
 * sends a PASSTOMAIN broadcast in every case. Preferences supply the tone, target, frequency and
 * wake/sleep times, and ReminderDatabase supplies today's intake, which is read twice. The body
 * text splits what is left over the reminders remaining before sleep. On Android 8.0 and later a
 * high-importance channel is created first, and the compat builder posts under that channel id.
 */
package apps.healthcare.waterreminder.receivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import apps.healthcare.waterreminder.MainActivity;
import apps.healthcare.waterreminder.R;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import app.reminder.ReminderDatabase;
import app.stats.IntakeCalculator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Notification broadcast receiver class, it prepare and pass to system manager to show to user
 */
public class NotifierReceiver extends BroadcastReceiver {

    /**
     * Set again at the start of each onReceive and read by both the body-text and the display
     * calculations.
     */
    public SharedPreferences sharedPreferences;

    @Override
    public void onReceive(Context context, Intent intent) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Falls back to the system default notification tone URI as a string. An empty stored
        // string skips the channel sound below.
        String strAudioUrl = sharedPreferences.getString("remindertone", String.valueOf(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)));

        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(System.currentTimeMillis());

        // Uses a 12-hour clock with an AM/PM marker, e.g. 02:30 PM. It is formatted in the device
        // locale, while the surrounding title uses Locale.US.
        String currentTime = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(rightNow.getTime());

        String replacementMsg = "It's %s, Take a drink break";
        String msgTitle = String.format(Locale.US, replacementMsg, currentTime);

        String msgBody;

        ReminderDatabase reminderDB = new ReminderDatabase(context);

        int totalWaterNeedToDrinkToday = sharedPreferences.getInt("totalintake", 0);
        // The default here is "30" minutes, and a stored value must parse as an integer. A zero
        // value is guarded in the division below.
        int alarmFrequency = Integer.parseInt(sharedPreferences.getString("reminderfrequency", "30"));
        // Element 0 of today's stats is subtracted from the target, so it is treated as today's
        // intake in the same unit.
        int todayWaterUsage = reminderDB.getDayStats(IntakeCalculator.todayDate())[0];
        int neededToDrink = totalWaterNeedToDrinkToday - todayWaterUsage;

        if (neededToDrink > 0) {

            // Both in minutes since midnight.
            int wakeupTime = this.sharedPreferences.getInt("wakeuptime", 0);
            int sleepingTime = this.sharedPreferences.getInt("sleepingtime", 0);
            int currentTimeInMin = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60) + Calendar.getInstance().get(Calendar.MINUTE);

            boolean shouldLimit = false;
            int timeInMins = 0;

            // Same-day window, e.g. wake 420 and sleep 1380. Limiting applies strictly between the
            // two, and the span left is the minutes until sleep.
            if (wakeupTime < sleepingTime) {

                if (wakeupTime < currentTimeInMin && currentTimeInMin < sleepingTime) {
                    shouldLimit = true;
                }

                timeInMins = sleepingTime - currentTimeInMin;

            } else {

                // Window crossing midnight, e.g. wake 1320 and sleep 360: any time outside the
                // closed range from sleep to wake counts as awake. Equal times, including both
                // unset at 0, also land in this branch.
                if (!(wakeupTime >= currentTimeInMin && currentTimeInMin >= sleepingTime)) {
                    shouldLimit = true;
                }

                // After wake time the span wraps past midnight, e.g. now 1380 with sleep 360 gives
                // 60 + 360 = 420 minutes.
                if (wakeupTime < currentTimeInMin) {
                    timeInMins = (1440 - currentTimeInMin) + sleepingTime;
                } else {
                    timeInMins = sleepingTime - currentTimeInMin;
                }

            }

            // Integer count of reminders left, e.g. 420 / 30 = 14. A zero frequency divides by 1
            // instead.
            int remainingIntakes = timeInMins / ((alarmFrequency == 0) ? 1 : alarmFrequency);

            // The amount is split only when awake and more than 100 remain, e.g. 1400 / 14 = 100.
            // Otherwise the suggestion is fixed at 100. A zero count divides by 1, which suggests
            // the whole remainder.
            if (shouldLimit && neededToDrink > 100) {
                neededToDrink = neededToDrink / ((remainingIntakes == 0) ? 1 : remainingIntakes);
            } else {
                neededToDrink = 100;
            }

            msgBody = String.format(Locale.US, "Recommend to drink atleast %d ml of water", neededToDrink);

        } else {

            // Reached when intake meets or exceeds the target, including when the target is 0.
            msgBody = "You have already achieve your target :)";
        }

        NotificationManager notificationManager = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            /* Create or update. */
            // Once a channel with this id exists, the system keeps its sound and importance; only
            // a newly created channel picks up changes to them.
            NotificationChannel channel = new NotificationChannel(context.getResources()
                    .getString(R.string.default_notification_channel_id),

                    context.getResources().getString(R.string.notification_channel_name),

                    NotificationManager.IMPORTANCE_HIGH);

            // Configure the notification channel.
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            // An empty tone preference leaves the channel sound unset.
            if (strAudioUrl.length() > 0) {

                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                channel.setSound(Uri.parse(strAudioUrl), attributes);
            }

            // Assigned only on 8.0 and later, hence the null check before notify below.
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(channel);
        }

        // prepare notification content
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext(),
                context.getResources().getString(R.string.default_notification_channel_id));

        notificationBuilder.setContentTitle(msgTitle);
        notificationBuilder.setContentText(msgBody);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        // Scale the large icon down to the compat maximum size before Android 8.1
        if (largeIcon != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {

            int largeNotificationIconWidth, largeNotificationIconHeight;

            // mContext is the application context passed to the builder above.
            Resources res = notificationBuilder.mContext.getResources();
            largeNotificationIconWidth = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
            largeNotificationIconHeight = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);

            if (largeIcon.getWidth() > largeNotificationIconWidth ||
                    largeIcon.getHeight() > largeNotificationIconHeight) {

                // The smaller of the two ratios keeps the aspect ratio, e.g. a 192x192 icon with a
                // 64x64 maximum gives 1/3 and ends up 64x64. Math.max avoids dividing by a zero
                // width or height.
                double scaleFactor = Math.min((double) largeNotificationIconWidth / Math.max(1, largeIcon.getWidth()),
                        (double) largeNotificationIconHeight / Math.max(1, largeIcon.getHeight()));
                largeIcon = Bitmap.createScaledBitmap(largeIcon,
                        (int) Math.ceil(largeIcon.getWidth() * scaleFactor),
                        (int) Math.ceil(largeIcon.getHeight() * scaleFactor),
                        true);
            }
        }

        notificationBuilder.setLargeIcon(largeIcon);

        notificationBuilder.setSmallIcon(R.drawable.ic_small_icon);
        notificationBuilder.setAutoCancel(true);

        notificationBuilder.setShowWhen(true);

        // Sets the sound with the default stream and notification audio attributes.
        notificationBuilder.setSound(Uri.parse(strAudioUrl));

        // Mount the activity to be called on tap notification.
        Intent appIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity at the top of the
        // stack instead of starting another one.
        appIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_UPDATE_CURRENT makes a later reminder update the pending intent already stored
        // under request code 99, rather than create a new one.
        PendingIntent appPendingIntent = PendingIntent.getActivity(context, 99, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(appPendingIntent);

        // A fixed id means each posted reminder replaces the previous one.
        final int NOTIFICATION_ID = 1;

        // Fetch Water Intake Progress
        int waterIntakePercentSoFar = 0;
        boolean shouldDisplayNoti = false;

        // Today's intake is queried again here rather than reusing the value read for the body
        // text.
        int todayIntake = reminderDB.getDayStats(IntakeCalculator.todayDate())[0];
        int targetIntake = sharedPreferences.getInt("totalintake", 0);

        // Integer percent, e.g. 1500 of 2000 gives 75; it rounds down, so 1999 of 2000 still
        // counts as under 100.
        // With no goal stored yet there is nothing to remind of, as at 100.
        waterIntakePercentSoFar = targetIntake > 0 ? (todayIntake * 100) / targetIntake : 100;

        int now;
        int wakeTimeInMinutes;
        int sleepTimeInMinutes;

        wakeTimeInMinutes = sharedPreferences.getInt("wakeuptime", 0);
        sleepTimeInMinutes = sharedPreferences.getInt("sleepingtime", 0);

        now = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60) + Calendar.getInstance().get(Calendar.MINUTE);

        // only notify while the user is awake
        if (wakeTimeInMinutes < sleepTimeInMinutes) {

            if (wakeTimeInMinutes < now && now < sleepTimeInMinutes) {
                shouldDisplayNoti = true;
            }

        } else {

            // Uses the same awake rule as the body-text check above, with the same wake/sleep
            // values.
            if (!(wakeTimeInMinutes >= now && now >= sleepTimeInMinutes)) {
                shouldDisplayNoti = true;
            }

        }

        // When the user is asleep or at or above 100 percent, the built notification is discarded.
        if (shouldDisplayNoti && waterIntakePercentSoFar < 100) {

            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }

        // Sent with only an action and no extras, whether or not a notification was posted.
        Intent messageIntent = new Intent();
        messageIntent.setAction("apps.healthcare.waterreminder.PASSTOMAIN");
        context.sendBroadcast(messageIntent);
    }

}
