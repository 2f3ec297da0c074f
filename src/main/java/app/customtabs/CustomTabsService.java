/*
 * Defines a Binder interface with two remote calls, newSession and warmup, plus a Proxy that
 * carries them across processes. Each Proxy method writes an interface token and its argument into
 * a pooled Parcel, sends it to the held IBinder under a fixed transaction code, rethrows any
 * exception the remote side reported, and reads back an int as the boolean result. Both parcels
 * are recycled in a finally block whatever the outcome.
 */
package app.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsService extends IInterface {

    public static abstract class Stub extends Binder implements CustomTabsService {

        public static class Proxy implements CustomTabsService {
            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean newSession(SessionCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    // Binder stubs conventionally check this token with enforceInterface before
                    // reading any arguments, so it must match the receiving side exactly.
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongBinder((SessionCallback.Stub) callback);
                    // Code 3 selects newSession on the remote side; flag 0 makes the call
                    // synchronous, so reply is filled before transact returns.
                    remote.transact(3, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply, before the
                    // result int is read.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    // Recycling in finally returns both pooled parcels even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean warmup(long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeLong(value);
                    // Code 2 selects warmup; the long is its only argument.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as true, so 1 gives true and 0 gives false.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Assigned in the constructor and handed out by asBinder.
             */
            public IBinder remote;
        }

        public static final int TRANSACTION_BASE = 0;
    }

    boolean newSession(SessionCallback callback) throws RemoteException;

    boolean warmup(long value) throws RemoteException;
}
