/*
 * Defines a three-call Binder interface for reading and setting an LED mode and switching an LED
 * status. It has a Stub that a service extends to receive calls and a Proxy that clients use to
 * send them. A caller passes an IBinder to Stub.asInterface and gets either the local object or a
 * Proxy. Each Proxy method writes the interface token and any argument into a Parcel, sends it
 * under a transaction code, and reads back an exception marker and an int. The Stub's onTransact
 * reads the same fields in the same order and writes the reply the Proxy expects.
 */
package com.telrevel.android.sdk.led;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILedManager extends IInterface {

	public static abstract class Stub extends Binder implements ILedManager {
		private static final String DESCRIPTOR = "com.telrevel.android.sdk.led.ILedManager";
		/**
		 * Transaction codes that Stub.onTransact switches on and Proxy sends; both ends must use
		 * the same number for each call, or a request reaches the wrong method.
		 */
		static final int TRANSACTION_getLedMode = 3;
		static final int TRANSACTION_setLedMode = 2;
		static final int TRANSACTION_setLedStatus = 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns the object itself when the binder lives in this process, so calls run directly
		 * without parcels; otherwise it wraps the binder in a Proxy. A null binder yields null.
		 */
		public static ILedManager asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj
					.queryLocalInterface("com.telrevel.android.sdk.led.ILedManager");
			if ((iin != null)
					&& (iin instanceof ILedManager))
				return (ILedManager) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data,
				Parcel reply, int flags) throws RemoteException {
			boolean checkResult = false;
			boolean setResult;
			switch (code) {
			default:
				return super.onTransact(code, data, reply,
						flags);
			// This code is answered with the descriptor string alone, without checking an
			// interface token.
			case 1598968902:
				reply.writeString("com.telrevel.android.sdk.led.ILedManager");
				return true;
			case TRANSACTION_setLedStatus:
				// Rejects the call unless the caller wrote the matching interface token first;
				// after that, any nonzero int read becomes true.
				data.enforceInterface("com.telrevel.android.sdk.led.ILedManager");
				checkResult = false;
				if(data.readInt()!=0)
					checkResult = true;
				setResult = setLedStatus(checkResult);
				// The no-exception marker must come before the result, because the Proxy calls
				// readException before readInt.
				reply.writeNoException();
				reply.writeInt(setResult ? 1 : 0);
				return true;
			case TRANSACTION_setLedMode:
				data.enforceInterface("com.telrevel.android.sdk.led.ILedManager");
				setResult = setLedMode(data.readInt());
				reply.writeNoException();
				reply.writeInt(setResult ? 1 : 0);
				return true;
			case TRANSACTION_getLedMode:
				data.enforceInterface("com.telrevel.android.sdk.led.ILedManager");
				int ledMode = getLedMode();
				reply.writeNoException();
				reply.writeInt(ledMode);
				return true;
			}
		}

		private static class Proxy implements ILedManager {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public int getLedMode() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.telrevel.android.sdk.led.ILedManager");
					this.mRemote.transact(TRANSACTION_getLedMode, data,
							reply, 0);
					reply.readException();
					int mode = reply.readInt();
					return mode;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public boolean setLedMode(int mode) throws RemoteException {
				boolean flag = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.telrevel.android.sdk.led.ILedManager");
					data.writeInt(mode);
					this.mRemote.transact(TRANSACTION_setLedMode, data,
							reply, 0);
					reply.readException();
					int result = reply.readInt();
					if (result != 0)
						flag = true;
					return flag;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public boolean setLedStatus(boolean status)
					throws RemoteException {
				boolean flag = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.telrevel.android.sdk.led.ILedManager");
					int statusValue;
					if (status)
						statusValue = 1;
					else
						statusValue = 0;
					data.writeInt(statusValue);
					this.mRemote.transact(TRANSACTION_setLedStatus,
							data, reply, 0);
					reply.readException();
					int result = reply.readInt();
					if (result != 0)
						flag = true;
					return flag;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
	
	
	public abstract int getLedMode() throws RemoteException;

	public abstract boolean setLedMode(int mode) throws RemoteException;

	public abstract boolean setLedStatus(boolean flag) throws RemoteException;
}
