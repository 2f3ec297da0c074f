package app.water.core;

import android.content.DialogInterface;

import apps.healthcare.waterreminder.MainActivity;

/**
 * Exit in the rate dialog: leaves the main screen, and with it the app.
 */
public class ExitClickListener implements DialogInterface.OnClickListener {

    public MainActivity activity;

    public ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
