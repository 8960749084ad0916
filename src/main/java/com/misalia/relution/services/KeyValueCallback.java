/*
 * Defines a one-method Binder callback for entry changes, with both ends in one place.
 * KeyValueCallbackProxy writes the interface token, a 0/1 null marker and the entry, then sends
 * transaction 1; KeyValueCallbackStub on the receiving side checks the token, reads marker and
 * entry back in the same order and calls onEntryChanged. Both ends use the descriptor string
 * IKeyValueCallback, which differs from the interface's own name and must match on both sides.
 */
package com.misalia.relution.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Callback service.
 */
public interface KeyValueCallback extends IInterface {
    /**
     * Notify the client about key/value changes.
     */
    void onEntryChanged(KeyValueEntry entry) throws RemoteException;

    abstract class KeyValueCallbackStub extends Binder implements KeyValueCallback {
        public KeyValueCallbackStub() {
            attachInterface(this, "com.misalia.relution.services.IKeyValueCallback");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Only code 1 is handled here; other codes, including INTERFACE_TRANSACTION, go to
            // Binder's default.
            if (code == 1) {
                data.enforceInterface("com.misalia.relution.services.IKeyValueCallback");
                // A 0 marker stands for a null entry, so onEntryChanged can receive null.
                KeyValueEntry entry = (data.readInt() != 0) ? KeyValueEntry.CREATOR.createFromParcel(data) : null;
                onEntryChanged(entry);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Cast the binder to a specific interface instance or to a new {@link KeyValueCallbackProxy} instance that
         * forwards methods to the remote object.
         */
        public static KeyValueCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder living in this process returns the stub itself, which is then called
            // without marshalling.
            IInterface iIn = obj.queryLocalInterface("com.misalia.relution.services.IKeyValueCallback");
            if ((iIn != null) && (iIn instanceof KeyValueCallback kv)) {
                return kv;
            }
            return new KeyValueCallbackProxy(obj);
        }

        /**
         * Proxy class for the binder interface.
         */
        private static class KeyValueCallbackProxy implements KeyValueCallback {

            private IBinder binder;

            KeyValueCallbackProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void onEntryChanged(KeyValueEntry entry) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, also when transact
                // or readException throws.
                Parcel stream = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    stream.writeInterfaceToken("com.misalia.relution.services.IKeyValueCallback");
                    KeyValueCallbackParcelWriter.writeNullableParcelable(stream, entry, 0);
                    // Flags 0 makes the call synchronous: it blocks until the receiving side's
                    // onEntryChanged returns, and readException then rethrows any exception that
                    // side reported.
                    binder.transact(1, stream, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    stream.recycle();
                }
            }
        }
    }

    abstract class KeyValueCallbackParcelWriter {

        static void writeNullableParcelable(Parcel dest, Parcelable value, int flags) {
            writeParcelable(dest, value, flags);
        }

        private static void writeParcelable(Parcel dest, Parcelable value, int flags) {
            if (value == null) {
                dest.writeInt(0);
            }
            else {
                dest.writeInt(1);
                value.writeToParcel(dest, flags);
            }
        }
    }
}
