package app.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The callback a client hands to CustomTabsService.newSession: its Stub is a Binder.
 */
public interface SessionCallback extends IInterface {

    public static abstract class Stub extends Binder implements SessionCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
