/*
 * Checks the client-side proxy for a browser's custom tabs service against a local Binder that
 * answers both calls. The proxy must write the interface token followed by the callback binder or
 * the flags, then read a no-exception marker and a boolean; an exception written by the far side
 * must come back as a thrown exception in the caller.
 */
package app.customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsServiceTest {

    /**
     * The token the proxy must write first; enforceInterface rejects a parcel that lacks it.
     */
    static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";

    /** Answers as a browser's custom tabs service would: code 3 newSession, code 2 warmup. */
    static class Browser extends Binder {
        boolean answer;
        IBinder callback;
        long flags;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(DESCRIPTOR);
            if (code == 3) {
                callback = data.readStrongBinder();
            } else if (code == 2) {
                this.flags = data.readLong();
                // A negative flag makes the fake refuse, so the test can see an exception in the
                // reply reach the caller.
                if (this.flags < 0) {
                    reply.writeException(new SecurityException("refused"));
                    return true;
                }
            } else {
                // Any other code is reported as not handled.
                return false;
            }
            reply.writeNoException();
            reply.writeInt(answer ? 1 : 0);
            return true;
        }
    }

    @Test
    public void proxyMarshalsBothCallsAndRethrows() throws Exception {
        Browser browser = new Browser();
        CustomTabsService service = new CustomTabsService.Stub.Proxy(browser);
        // An empty stub, whose asBinder returns itself, so the very same object should arrive on
        // the far side.
        SessionCallback callback = new SessionCallback.Stub() {};

        browser.answer = true;
        assertTrue(service.newSession(callback));
        assertEquals(callback, browser.callback);
        browser.answer = false;
        assertFalse(service.newSession(callback));

        browser.answer = true;
        assertTrue(service.warmup(7L));
        assertEquals(7L, browser.flags);
        try {
            service.warmup(-1L);
            fail();
        } catch (SecurityException expected) {
            assertEquals("refused", expected.getMessage());
        }
    }
}
