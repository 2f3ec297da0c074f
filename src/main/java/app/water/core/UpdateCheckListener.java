package app.water.core;

import apps.healthcare.waterreminder.MainActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.InstallStatus;

/**
 * On resume: an update that has been downloaded (install status 11) brings up the restart
 * snackbar.
 */
public class UpdateCheckListener implements OnSuccessListener<AppUpdateInfo> {

    public MainActivity activity;

    public UpdateCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            activity.showUpdateSnackbar();
        }
    }
}
