/*
 * Calls a Custom Tabs service in another process through Binder. asInterface turns a raw IBinder
 * into a CustomTabsService: it returns the local object when one is registered in this process,
 * and otherwise wraps the binder in Proxy. Each Proxy method follows the same steps. It writes the
 * interface token and its arguments into pooled parcels and sends them under a fixed transaction
 * code. It then rethrows any remote exception, decodes a boolean sent as an int, and recycles both
 * parcels. If transact reports the call as unhandled and a default implementation is set, the call
 * is handed to that instead.
 */
package browser.customtabs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsService extends IInterface {

    boolean newSession(CustomTabsCallback callback) throws RemoteException;

    boolean warmup(long flags) throws RemoteException;

    boolean newSessionWithExtras(CustomTabsCallback callback, Bundle extras) throws RemoteException;

    abstract class Stub extends Binder implements CustomTabsService {

        /**
         * A null binder gives null. A local object that implements this interface is returned as
         * is, so calls within one process skip marshalling. Any other binder gets a new Proxy.
         */
        public static CustomTabsService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if (iin == null || !(iin instanceof CustomTabsService)) {
                return new Proxy(obj);
            }
            return (CustomTabsService) iin;
        }

        /**
         * Fallback the Proxy methods use when transact returns false. It returns whatever
         * Proxy.sDefaultImpl holds, which can be null, so callers check it before use.
         */
        public static CustomTabsService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        private static class Proxy implements CustomTabsService {
            public static CustomTabsService sDefaultImpl;
            /**
             * Every call is sent through this binder. asBinder returns it, so the proxy can itself
             * be passed across Binder.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean newSession(CustomTabsCallback callback) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // Sends the callback's binder so the service can call back into this process.
                    // A null callback is written as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 3 identifies newSession to the receiving side and must match its
                    // dispatch. Flags 0 make the call synchronous, so the reply is filled when
                    // transact returns.
                    if (!this.mRemote.transact(3, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().newSession(callback);
                    }
                    // Rethrows any exception the service reported before the result is read. A
                    // nonzero result int means true, and zero means false.
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeLong(flags);
                    // warmup uses transaction code 2 and carries only the long flags after the
                    // token.
                    if (!this.mRemote.transact(2, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().warmup(flags);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean newSessionWithExtras(CustomTabsCallback callback, Bundle extras) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Extras use the same nullable layout as the callback side: 1 followed by the
                    // Bundle, or a lone 0 for null.
                    if (extras != null) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // newSessionWithExtras is sent under transaction code 10.
                    if (!this.mRemote.transact(10, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().newSessionWithExtras(callback, extras);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
