/*
 * Defines a key/value query interface for Binder IPC and its server side. KeyValueServiceStub maps
 * transaction codes 1 to 4 onto getKeys, getAllEntries, getEntry and registerCallback, calls the
 * subclass's implementation and writes the result; KeyValueServiceParcelWriter encodes lists and
 * possibly-null Parcelables for those replies. A registered callback arrives as a binder and is
 * wrapped through KeyValueCallback before registerCallback sees it.
 */
package com.misalia.relution.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Service to provide key/value pairs on demand.
 */
public interface IKeyValueService extends IInterface {
    /**
     * @return String array of supported keys.
     */
    String[] getKeys() throws RemoteException;

    /**
     * @return All key/value pairs.
     */
    List getAllEntries() throws RemoteException;

    /**
     * @return Key/value pair for the specified key.
     */
    KeyValueEntry getEntry(String key) throws RemoteException;

    /**
     * @param callback Will be notified about data changes.
     */
    void registerCallback(String key, KeyValueCallback callback) throws RemoteException;

    abstract class KeyValueServiceParcelWriter {

        static void writeList(Parcel dest, List list, int flags) {
            writeParcelableList(dest, list, flags);
        }

        static void writeParcelable(Parcel dest, Parcelable value, int flags) {
            writeNullableParcelable(dest, value, flags);
        }

        /**
         * Encodes a list as a count followed by each element with a 0/1 null marker, and a null
         * list as just -1; e.g. a list of an entry and a null becomes 2, 1, the entry's fields, 0.
         * Each element must be a Parcelable or the cast throws ClassCastException.
         */
        private static void writeParcelableList(Parcel dest, List value, int flags) {
            if (value == null) {
                dest.writeInt(-1);
                return;
            }

            int N = value.size();
            int i = 0;

            dest.writeInt(N);

            while (i < N) {
                writeNullableParcelable(dest, (Parcelable) value.get(i), flags);
                i++;
            }
        }

        private static void writeNullableParcelable(Parcel dest, Parcelable value, int flags) {
            if (value == null) {
                dest.writeInt(0);
            }
            else {
                dest.writeInt(1);

                value.writeToParcel(dest, flags);
            }
        }
    }

    abstract class KeyValueServiceStub extends Binder implements IKeyValueService {
        public KeyValueServiceStub() {
            // Attaching the descriptor lets a same-process client's queryLocalInterface return
            // this object directly instead of a proxy.
            attachInterface(this, "com.misalia.relution.services.IKeyValueService");
        }

        // region IBinder

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Only ordinary call codes carry an interface token; INTERFACE_TRANSACTION lies
            // outside that range and is answered without the check, while a mismatched token makes
            // enforceInterface throw.
            if ((code >= IBinder.FIRST_CALL_TRANSACTION) && (code <= IBinder.LAST_CALL_TRANSACTION)) {
                data.enforceInterface("com.misalia.relution.services.IKeyValueService");
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.misalia.relution.services.IKeyValueService");
                    return true;

                // Codes follow the interface's method order: 1 getKeys, 2 getAllEntries, 3
                // getEntry, 4 registerCallback; a client must send the same numbers.
                case 1: {
                    String[] __retval = getKeys();
                    reply.writeNoException();
                    reply.writeStringArray(__retval);
                    return true;
                }

                case 2: {
                    List __retval = getAllEntries();
                    reply.writeNoException();
                    // The flag value 1 is handed to each entry's writeToParcel, which
                    // KeyValueEntry ignores.
                    KeyValueServiceParcelWriter.writeList(reply, __retval, 1);
                    return true;
                }

                case 3: {
                    String _arg0 = data.readString();
                    KeyValueEntry __retval = getEntry(_arg0);
                    reply.writeNoException();
                    KeyValueServiceParcelWriter.writeParcelable(reply, __retval, 1);
                    return true;
                }

                case 4: {
                    String _arg0 = data.readString();
                    // A null binder gives a null callback; a binder from this process is used
                    // directly, any other is wrapped in a proxy.
                    KeyValueCallback _arg1 = KeyValueCallback.KeyValueCallbackStub.asInterface(data.readStrongBinder());
                    registerCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        // endregion
    }
}
