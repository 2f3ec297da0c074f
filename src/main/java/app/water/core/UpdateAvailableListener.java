/*
 * Receives the store's answer to an update query and starts an update only when one is available
 * and the flexible type is permitted, through the update manager the main screen holds, with the
 * main screen hosting the flow.
 */
package app.water.core;

import android.content.IntentSender;

import apps.healthcare.waterreminder.MainActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Starts the flexible update flow when the store offers an update that allows it.
 */
public class UpdateAvailableListener implements OnSuccessListener<AppUpdateInfo> {

    /**
     * The result of the update flow comes back to the activity under this code.
     */
    public static final int UPDATE_REQUEST_CODE = 1;

    public MainActivity activity;

    public UpdateAvailableListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                activity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, UPDATE_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                // If the flow's intent cannot be sent, the error is only printed and no update
                // starts.
                e.printStackTrace();
            }
        }
    }
}
