package app.water.core;

import android.view.View;

import apps.healthcare.waterreminder.MainActivity;

/**
 * RESTART on the update snackbar: installs the downloaded update.
 */
public class UpdateRestartListener implements View.OnClickListener {

    public MainActivity activity;

    public UpdateRestartListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.appUpdateManager.completeUpdate();
    }
}
