/*
 * Drives three ways of leaving the app under Robolectric: back on the main screen asking for a
 * store rating until the user has rated, the flexible in-app update from offer to restart, and
 * back on the statistics screen showing its loaded interstitial. A shadow replaces the update
 * manager factory so every screen gets the same fake manager, which is created fresh before each
 * test along with a stored daily goal.
 */
package apps.healthcare.waterreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackUpdateAdsTest.FakeStore.class, instrumentedPackages = "com.google.android.play.core.appupdate")
public class BackUpdateAdsTest {

    /** Puts the package's own fake, standing in for Play Store, behind AppUpdateManagerFactory. */
    @Implements(AppUpdateManagerFactory.class)
    public static class FakeStore {
        /**
         * Static so the shadow's static create can return it; storeGoal replaces it before each
         * test.
         */
        static FakeAppUpdateManager manager;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            return manager;
        }
    }

    @Before
    public void storeGoal() {
        // commit writes synchronously, so the goal is in place before any screen opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("totalintake", 2000).commit();
        FakeStore.manager = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
    }

    static TextView find(View view, String text) {
        // Depth-first search of the view tree for the first TextView whose text equals the given
        // string; null when none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Click handlers may post work to the main looper; idling runs it before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog back(MainActivity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Makes sure the latest dialog is the rating prompt and not some other dialog.
        assertEquals("Give your valuable feedback on Play Store",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void backAsksForARatingUntilReviewed() {
        MainActivity activity = MainScreenTest.open();
        // Rate Now saves the review flag and opens this package's store page, and the screen stays
        // open.
        press(back(activity), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.prefs.getBoolean("review", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=apps.healthcare.waterreminder", store.getData().toString());
        assertFalse(activity.isFinishing());
        // Once reviewed, back finishes the screen with no dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Clearing the flag brings the prompt back on a fresh screen, and its negative button
        // finishes that screen.
        activity.prefs.edit().putBoolean("review", false).commit();
        MainActivity second = MainScreenTest.open();
        press(back(second), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(second.isFinishing());
    }

    @Test
    public void flexibleUpdateIsStartedAndRestartCompletesIt() {
        // An update with version code 2 is offered before the main screen opens, so the screen's
        // query finds it.
        FakeStore.manager.setUpdateAvailable(2);
        MainActivity activity = MainScreenTest.open();
        // Opening the screen started the flexible flow, shown by the fake's confirmation dialog;
        // nothing is downloaded yet, so there is no restart prompt.
        assertTrue(FakeStore.manager.isConfirmationDialogVisible());
        assertNull(find(activity.getWindow().getDecorView(), "RESTART"));

        // Simulates accept, download and completion; the downloaded state should make the open
        // screen show its snackbar.
        FakeStore.manager.userAcceptsUpdate();
        FakeStore.manager.downloadStarts();
        FakeStore.manager.downloadCompletes();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(activity.getWindow().getDecorView(), "An update has just been downloaded."));

        // Resuming with the download done shows it too.
        MainActivity resumed = MainScreenTest.open();
        // A freshly resumed screen also finds the download done and offers RESTART; clicking it
        // completes the update, which the fake shows as its install splash.
        TextView restart = find(resumed.getWindow().getDecorView(), "RESTART");
        restart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FakeStore.manager.isInstallSplashScreenVisible());
    }

    @Test
    public void statsBackShowsTheLoadedInterstitial() {
        StatsActivity activity = Robolectric.buildActivity(StatsActivity.class).setup().get();
        // The statistics screen has its interstitial loaded after setup; back shows it, so it is
        // no longer loaded, and finishes the screen.
        assertTrue(activity.interstitialAd.isLoaded());
        activity.onBackPressed();
        assertFalse(activity.interstitialAd.isLoaded());
        assertTrue(activity.isFinishing());
    }
}
