/*
 * Starts the app through its launcher intent and follows the splash screen to the screen it opens
 * next. The first run must store default reminder settings and go to staging. Once a goal is
 * stored, launch must go to the main screen without overwriting a setting already stored.
 */
package apps.healthcare.waterreminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Launches as a launcher would and returns the screen the splash opens after its delay. */
    static String launch() throws Exception {
        // The entry activity comes from the package's launch intent rather than being named here.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // Nothing starts at once; the next screen opens only after the splash delay, which 300 ms
        // covers.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchWritesDefaultsOnceAndRoutesOnTheStoredGoal() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Defaults as stored: the unit and the frequency are strings, and wake-up and sleep are
        // minutes after midnight, 360 for 6:00 and 1320 for 22:00.
        assertEquals(StagingActivity.class.getName(), launch());
        assertEquals("1", prefs.getString("unit", null));
        assertEquals(360, prefs.getInt("wakeuptime", 0));
        assertEquals(1320, prefs.getInt("sleepingtime", 0));
        assertEquals("30", prefs.getString("reminderfrequency", null));

        // Wake-up is moved to 420 and a goal is stored; the second launch must keep 420, so stored
        // values are not reset.
        prefs.edit().putInt("wakeuptime", 420).putInt("totalintake", 2000).commit();
        assertEquals(MainActivity.class.getName(), launch());
        assertEquals(420, prefs.getInt("wakeuptime", 0));
    }
}
