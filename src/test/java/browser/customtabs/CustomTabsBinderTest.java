/*
 * Exercises the Binder glue for the Custom Tabs service and callback interfaces without a browser.
 * A fake remote Binder decodes the parcels the service proxy writes and replies with a chosen
 * answer or exception. A recording callback stub receives parcels built by hand in the layout a
 * browser would send. The descriptors and transaction codes used here must match the stubs' own
 * for the two sides to understand each other.
 */
package browser.customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsBinderTest {

    /**
     * Interface tokens that each parcel must start with; enforceInterface on the receiving side
     * rejects a parcel carrying a different one.
     */
    private static final String SERVICE = "android.support.customtabs.ICustomTabsService";
    private static final String CALLBACK = "android.support.customtabs.ICustomTabsCallback";

    /** A browser's service in another process: reads each call's arguments and answers them. */
    private static class RemoteService extends Binder {
        /**
         * The int written as the reply; the proxy turns 1 into true and 0 into false, as the
         * assertions expect.
         */
        int answer = 1;
        /**
         * When set, every call replies with this exception, which the proxy rethrows to its
         * caller.
         */
        SecurityException failure;
        long flags;
        IBinder callback;
        Bundle extras;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int f) {
            data.enforceInterface(SERVICE);
            // Code 2 carries one long, the warmup flags. Every other code starts with the callback
            // binder. Code 10, the call with extras, also carries an int presence marker followed
            // by a Bundle when the marker is nonzero.
            if (code == 2) {
                flags = data.readLong();
            } else {
                callback = data.readStrongBinder();
                // A zero marker means null extras. The field is rewritten on every call, so a call
                // without extras leaves it null.
                extras = code == 10 && data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            }
            if (failure != null) {
                // The reply must start with the exception header. After an exception, no answer
                // int follows.
                reply.writeException(failure);
            } else {
                reply.writeNoException();
                reply.writeInt(answer);
            }
            // Returning true tells transact that the code was handled.
            return true;
        }
    }

    private static class RecordingCallback extends CustomTabsCallback.Stub {
        /**
         * Concatenated record of calls, compared as a string; only the two methods under test
         * write to it.
         */
        String calls = "";

        @Override public void notifyChannelReady(Bundle args) { }
        @Override public void notifyNavigationEvent(int navigationEvent, Bundle extras) { }
        @Override public void notifyExtraCallback(String callbackName, Bundle args) { }
        @Override public void notifyPostMessageStatus(String message, Bundle extras) { }

        @Override
        public Bundle requestExtraCallbackResult(String extraCallback, Bundle args) {
            // Reads key "k" from the arguments and answers with a bundle that the test then
            // decodes from the reply.
            calls += extraCallback + "(" + args.getString("k") + ")";
            Bundle result = new Bundle();
            result.putString("answer", "yes");
            return result;
        }

        @Override
        public void notifyRelationshipResult(int relation, Uri origin, boolean result, Bundle extras) {
            calls += relation + " " + origin + " " + result + " " + extras;
        }
    }

    @Test
    public void proxyCallsTheRemoteServiceAndReadsItsAnswer() throws Exception {
        RemoteService remote = new RemoteService();
        CustomTabsService service = CustomTabsService.Stub.asInterface(remote);
        RecordingCallback callback = new RecordingCallback();

        // warmup(7) must send the flags as a long and turn the answer 1 into true.
        assertTrue(service.warmup(7L));
        assertEquals(7L, remote.flags);
        assertTrue(service.newSession(callback));
        // The remote lives in the same process, so readStrongBinder yields the very stub object
        // that was written, which is what lets assertSame pass.
        assertSame(callback, remote.callback);
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        // An answer of 0 makes the next call return false.
        remote.answer = 0;
        assertFalse(service.newSessionWithExtras(callback, extras));
        assertEquals("v", remote.extras.getString("k"));

        // With the failure set, the proxy must rethrow the SecurityException. The remote still
        // decoded the call, and because both arguments were null, the recorded callback and extras
        // are null.
        remote.failure = new SecurityException("not allowed");
        assertThrows(SecurityException.class, () -> service.newSessionWithExtras(null, null));
        assertNull(remote.callback);
        assertNull(remote.extras);
    }

    @Test
    public void asInterfaceGivesTheLocalServiceItself() {
        // A dynamic proxy stands in for a local implementation; none of its methods are called.
        CustomTabsService local = (CustomTabsService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CustomTabsService.class}, (proxy, method, args) -> null);
        Binder binder = new Binder();
        binder.attachInterface(local, SERVICE);
        // asInterface must return the object attached under the matching descriptor instead of
        // wrapping the binder in a proxy.
        assertSame(local, CustomTabsService.Stub.asInterface(binder));
    }

    @Test
    public void callbackStubDecodesIncomingTransactions() throws Exception {
        RecordingCallback callback = new RecordingCallback();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(CALLBACK);
        // Arguments of code 6, in order: relation 3, then presence marker 1 followed by the Uri,
        // then result as int 2 (any nonzero value reads as true), then marker 0 for null extras.
        data.writeInt(3);
        data.writeInt(1);
        Uri.parse("https://example.org/").writeToParcel(data, 0);
        data.writeInt(2);
        data.writeInt(0);
        assertTrue(callback.transact(6, data, reply, 0));
        // The expected text shows that the Uri was rebuilt and the int 2 was decoded as true.
        assertEquals("3 https://example.org/ true null", callback.calls);

        callback.calls = "";
        // Clears both parcels so they can be reused for the second transaction.
        data.setDataPosition(0);
        data.setDataSize(0);
        reply.setDataSize(0);
        data.writeInterfaceToken(CALLBACK);
        // Arguments of code 7: the callback name, a presence marker, then the argument bundle.
        data.writeString("ask");
        data.writeInt(1);
        Bundle args = new Bundle();
        args.putString("k", "v");
        args.writeToParcel(data, 0);
        assertTrue(callback.transact(7, data, reply, 0));
        assertEquals("ask(v)", callback.calls);
        // The stub's reply holds a no-exception header, then marker 1, then the result bundle, and
        // they are read back in that order.
        reply.readException();
        assertEquals(1, reply.readInt());
        assertEquals("yes", Bundle.CREATOR.createFromParcel(reply).getString("answer"));
        // Parcels taken from obtain are handed back to the pool once the test is done.
        data.recycle();
        reply.recycle();
    }
}
