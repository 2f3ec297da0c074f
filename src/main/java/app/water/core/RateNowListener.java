package app.water.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import apps.healthcare.waterreminder.MainActivity;

/**
 * Rate Now in the rate dialog: remembers the review, so back no longer asks, and opens the app's
 * store page.
 */
public class RateNowListener implements DialogInterface.OnClickListener {

    public MainActivity activity;

    public RateNowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.prefs.edit().putBoolean("review", true).apply();
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
