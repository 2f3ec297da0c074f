package apps.healthcare.waterreminder;

import android.os.Process;

/**
 * Ends the app from anywhere: the process is killed.
 */
public class ExitHelper {

    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
