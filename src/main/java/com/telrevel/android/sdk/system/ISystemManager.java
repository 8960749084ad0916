/*
 * Defines a Binder interface of four calls, with the usual Stub and Proxy pair: three calls take
 * one string and return a boolean, and one takes two ints and returns a Bitmap. A client gets an
 * ISystemManager from asInterface, which returns the local object in the same process or wraps a
 * remote binder in Proxy. Proxy writes the interface token and arguments into a Parcel, sends them
 * under a transaction code, then reads any exception and the result. Stub.onTransact reads the
 * same fields in the same order, calls the implementation and writes the reply, so codes and field
 * order must stay identical on both sides.
 */
package com.telrevel.android.sdk.system;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ISystemManager extends IInterface {
    public boolean installApkPackage(String path) throws RemoteException;

    public boolean updatePatchVersion(String version) throws RemoteException;

    public boolean updateSystem(String version) throws RemoteException;

    public Bitmap screenshot(int width, int height) throws RemoteException;

    public static abstract class Stub extends Binder implements ISystemManager {
        /**
         * Interface token written by Proxy and checked by enforceInterface in every Stub case;
         * both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.telrevel.android.sdk.system.ISystemManager";
        /**
         * Transaction codes shared by Stub and Proxy; changing one without the other routes a call
         * to the wrong method.
         */
        static final int TRANSACTION_updatePatchVersion = 1;
        static final int TRANSACTION_updateSystem = 2;
        static final int TRANSACTION_installApkPackage = 3;
        static final int TRANSACTION_screenshot = 4;

        /**
         * Registers this object under DESCRIPTOR so queryLocalInterface finds it for in-process
         * callers.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. An in-process binder yields the implementation itself,
         * so calls skip parceling; any other binder is wrapped in a new Proxy.
         */
        public static ISystemManager asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ISystemManager)
                return (ISystemManager) iInterface;
            else
                return new ISystemManager.Stub.Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches an incoming transaction by code. Each case reads arguments, calls the
         * matching method on this object, writes a no-exception marker and then the result into
         * reply.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            switch (code) {
            case TRANSACTION_updatePatchVersion: {
                // Rejects data not written with this descriptor's token before any argument is
                // read.
                data.enforceInterface(DESCRIPTOR);
                boolean ret = updatePatchVersion(data.readString());
                reply.writeNoException();
                // Booleans travel as ints, 1 for true and 0 for false; Proxy treats any nonzero
                // value as true.
                reply.writeInt((ret ? 1 : 0));
                return true;
            }
            case TRANSACTION_updateSystem: {
                data.enforceInterface(DESCRIPTOR);
                boolean ret = updateSystem(data.readString());
                reply.writeNoException();
                reply.writeInt((ret ? 1 : 0));
                return true;
            }
            case TRANSACTION_installApkPackage: {
                data.enforceInterface(DESCRIPTOR);
                boolean ret = installApkPackage(data.readString());
                reply.writeNoException();
                reply.writeInt((ret ? 1 : 0));
                return true;
            }
            case TRANSACTION_screenshot: {
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the first int read is the width,
                // matching Proxy writing maxWidth then maxHeight.
                Bitmap ret = screenshot(data.readInt(), data.readInt());
                reply.writeNoException();
                // A leading 1 or 0 tells Proxy whether a Bitmap follows, so a null screenshot
                // crosses as just the 0.
                if (ret != null) {
                    reply.writeInt(1);
                    ret.writeToParcel(reply,
                            Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            // Answers the descriptor query that the framework sends to learn this binder's
            // interface.
            case IBinder.INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            }

            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that marshals each call into a transaction on the remote
         * binder it holds.
         */
        private static class Proxy implements ISystemManager {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean installApkPackage(String path)
                    throws RemoteException {
                // Parcels come from a pool and are recycled in finally, so they are returned even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(path);
                    this.mRemote.transact(Stub.TRANSACTION_installApkPackage,
                            data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply, before the
                    // result is read.
                    reply.readException();
                    result = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean updatePatchVersion(String path)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(path);
                    this.mRemote.transact(Stub.TRANSACTION_updatePatchVersion,
                            data, reply, 0);
                    reply.readException();
                    result = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean updateSystem(String path) throws RemoteException {
                // Same sequence as the other string calls; only the transaction code differs.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(path);
                    this.mRemote.transact(Stub.TRANSACTION_updateSystem, data,
                            reply, 0);
                    reply.readException();
                    result = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public Bitmap screenshot(int maxWidth, int maxHeight)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Bitmap result = null;

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(maxWidth);
                    data.writeInt(maxHeight);
                    this.mRemote.transact(Stub.TRANSACTION_screenshot, data,
                            reply, 0);
                    reply.readException();
                    // Zero means the remote side returned null, and result stays null.
                    if (reply.readInt() != 0) {
                        result = Bitmap.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

        }

    }

}
