/*
 * Receives Custom Tabs callback events sent through Binder from another process. The nested Stub
 * unpacks each incoming transaction from a Parcel and passes the decoded arguments to the matching
 * method of this interface, which a concrete subclass implements. Each transaction code selects
 * one method. Each case reads its fields in the exact order the sender wrote them. Only the
 * extra-callback request writes a method result into the reply after the no-exception header.
 */
package browser.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface CustomTabsCallback extends IInterface {

    void notifyChannelReady(Bundle args);

    void notifyNavigationEvent(int navigationEvent, Bundle extras);

    /**
     * @return The result returned by the client.
     */
    Bundle requestExtraCallbackResult(String extraCallback, Bundle args);

    void notifyExtraCallback(String callbackName, Bundle args);

    void notifyPostMessageStatus(String message, Bundle extras);

    void notifyRelationshipResult(int relation, Uri origin, boolean result, Bundle extras);

    /**
     * Receiving side of the callback. A subclass supplies the six methods, and Binder calls
     * onTransact with the code and parcels of each incoming call.
     */
    abstract class Stub extends Binder implements CustomTabsCallback {

        public Stub() {
            // Registers this object under the interface descriptor, so a queryLocalInterface
            // lookup with the same string in this process returns the object itself instead of a
            // proxy.
            attachInterface(this, "android.support.customtabs.ICustomTabsCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // _arg1 is reused as the optional Bundle by the cases for codes 2 to 5 and 7. _arg2
            // starts false, so case 6 only sets it when the wire value is nonzero.
            Bundle _arg1;
            boolean _arg2 = false;
            switch (code) {
                // Answers the framework's descriptor query by writing the interface name, so a
                // caller can check which interface this binder serves.
                case INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString("android.support.customtabs.ICustomTabsCallback");
                    return true;
                case 2:
                    // enforceInterface reads the interface token at the start of the data and
                    // throws if it names another interface, so no arguments are read from a
                    // mismatched parcel.
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    int _arg0 = data.readInt();
                    // A nullable Bundle travels as an int marker, followed by the Bundle only when
                    // the marker is nonzero. For example, marker 0 gives a null extras argument
                    // and nothing further is read.
                    if (data.readInt() != 0) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    notifyNavigationEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    String _arg02 = data.readString();
                    if (data.readInt() != 0) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    notifyExtraCallback(_arg02, _arg1);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    if (data.readInt() != 0) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    notifyChannelReady(_arg1);
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    String _arg03 = data.readString();
                    if (data.readInt() != 0) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    notifyPostMessageStatus(_arg03, _arg1);
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    // The order is the relation int, then a marker and optional Uri, then a
                    // boolean sent as an int where any nonzero value means true, then a marker and
                    // optional Bundle. Reading in any other order would misread every later field.
                    int _arg04 = data.readInt();
                    Uri _arg12 = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
                    if (data.readInt() != 0) {
                        _arg2 = true;
                    }
                    Bundle _arg3 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    notifyRelationshipResult(_arg04, _arg12, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    String _arg05 = data.readString();
                    if (data.readInt() != 0) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    // The reply must start with the no-exception header, so the caller can check
                    // for an exception before reading the result marker.
                    Bundle _result = requestExtraCallbackResult(_arg05, _arg1);
                    reply.writeNoException();
                    if (_result != null) {
                        // Writes marker 1 and then the Bundle with PARCELABLE_WRITE_RETURN_VALUE.
                        // A 0 marker tells the caller the result was null.
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                default:
                    // Codes outside 2 to 7 and the descriptor query go to Binder's own handling
                    // instead of reaching any callback method.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
