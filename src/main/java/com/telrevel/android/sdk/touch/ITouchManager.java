/*
 * Binder interface for one remote call, controlPcTouchRect, which sends a display id, a package
 * name, an optional Rect and an enable flag and returns a boolean. Stub is the receiving side: it
 * decodes the Parcel in onTransact and calls the implementation. Proxy is the calling side and
 * encodes the same arguments in the same order. asInterface returns the implementation directly
 * when the binder lives in the same process, and a Proxy otherwise.
 */
package com.telrevel.android.sdk.touch;

import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITouchManager extends IInterface {
    boolean controlPcTouchRect(String displayId, String pkgName, Rect rect, boolean enable) throws RemoteException;

    abstract class Stub extends Binder implements ITouchManager {
        private static final String DESCRIPTOR = "com.telrevel.android.sdk.touch.ITouchManager";
        /**
         * The only custom transaction code; Proxy and onTransact must agree on it.
         */
        static final int TRANSACTION_controlPcTouchRect = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITouchManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof ITouchManager)) {
                return new Proxy(obj);
            }
            return (ITouchManager) iInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_controlPcTouchRect:
                    // Checks the interface token that Proxy writes first, rejecting parcels meant
                    // for another interface.
                    data.enforceInterface(DESCRIPTOR);
                    // A 0 or 1 flag before the Rect tells whether one follows, so null can cross
                    // the binder; the final int is the enable flag.
                    boolean result = controlPcTouchRect(data.readString(), data.readString(),
                            0 != data.readInt() ? Rect.CREATOR.createFromParcel(data) : null, 0 != data.readInt());
                    // The status header goes before the result so that the Proxy's readException
                    // finds what it expects.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                // Answers descriptor queries from the binder framework.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ITouchManager {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public boolean controlPcTouchRect(String displayId, String pkgName, Rect rect, boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(displayId);
                    data.writeString(pkgName);
                    if (rect != null) {
                        data.writeInt(1);
                        rect.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (enable) {
                        data.writeInt(1);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes the call synchronous, so reply is filled when transact
                    // returns; readException then rethrows any remote failure here.
                    mRemote.transact(Stub.TRANSACTION_controlPcTouchRect, data, reply, 0);
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    // Both parcels go back to the pool even when the call throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
