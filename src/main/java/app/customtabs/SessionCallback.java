package app.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The callback a client hands to CustomTabsService.newSession. Its Stub is the Binder itself, so
 * the service can call back into this process.
 */
public interface SessionCallback extends IInterface {

    public static abstract class Stub extends Binder implements SessionCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
