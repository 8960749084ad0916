/*
 * Defines a ten-call Binder interface that carries boolean flags for keypad, remote IR, touch and
 * USB key input, plus a USB key locked-enable flag. Clients get an ILockManager from
 * Stub.asInterface, which returns the local Stub in the same process or a Proxy around the remote
 * binder. Each Proxy method writes the interface token and then transacts with its code. The
 * setters and isUsbKeyLock also write a boolean encoded as 1 or 0 before the call. The Stub's
 * onTransact checks the token, decodes the argument, calls the abstract method, and replies with a
 * no-exception marker followed by the boolean result as an int.
 */
package com.telrevel.android.sdk.lock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILockManager extends IInterface {

	public static abstract class Stub extends Binder implements ILockManager {

		private static final String DESCRIPTOR = "com.telrevel.android.sdk.lock.ILockManager";
		/**
		 * Codes 1 to 10 give one code to each interface method. Stub.onTransact and Proxy must map
		 * each method to the same code, and codes not listed fall through to Binder's default
		 * handling.
		 */
		static final int TRANSACTION_getUsbKeyLockedEnable = 9;
		static final int TRANSACTION_isKeypadLock = 1;
		static final int TRANSACTION_isRemoteIrLock = 3;
		static final int TRANSACTION_isTouchLock = 5;
		static final int TRANSACTION_isUsbKeyLock = 8;
		static final int TRANSACTION_setKeypadLock = 2;
		static final int TRANSACTION_setRemoteIrLock = 4;
		static final int TRANSACTION_setTouchLock = 6;
		static final int TRANSACTION_setUsbKeyLock = 7;
		static final int TRANSACTION_setUsbKeyLockedEnable = 10;

		/**
		 * Registers this object under DESCRIPTOR, so queryLocalInterface on it returns this Stub
		 * and asInterface skips the Proxy in-process.
		 */
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null, and a local ILockManager is returned as is. Any other binder
		 * gets a new Proxy on each call.
		 */
		public static ILockManager asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj
					.queryLocalInterface("com.telrevel.android.sdk.lock.ILockManager");
			if ((iin != null) && (iin instanceof ILockManager))
				return (ILockManager) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data,
				Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answered with the descriptor string only, without an interface token check.
			case 1598968902: {
				reply.writeString("com.telrevel.android.sdk.lock.ILockManager");
				return true;
			}
			case TRANSACTION_isKeypadLock: {
				// Query calls carry no argument after the token, so nothing more is read before
				// the method runs.
				data.enforceInterface("com.telrevel.android.sdk.lock.ILockManager");
				boolean isKeypadLock = isKeypadLock();
				reply.writeNoException();
				reply.writeInt(isKeypadLock ? 1 : 0);	
				return true;
			}
			case TRANSACTION_setKeypadLock: {
				data.enforceInterface("com.telrevel.android.sdk.lock.ILockManager");
				boolean bLockKey;
				// Decodes the boolean the Proxy wrote as 1 or 0; any nonzero value counts as true.
				if(data.readInt() != 0) {
					bLockKey = true;
				} else {
					bLockKey = false;
				}
				boolean setKeypadLock = setKeypadLock(bLockKey);
				reply.writeNoException();
				reply.writeInt(setKeypadLock ? 1 : 0);	
				return true;
			}
			case TRANSACTION_isRemoteIrLock: {
				data.enforceInterface("com.telrevel.android.sdk.lock.ILockManager");
				boolean isRemoteIrLock = isRemoteIrLock();
				reply.writeNoException();
				reply.writeInt(isRemoteIrLock ? 1 : 0);	
				return true;
			}
			case TRANSACTION_setRemoteIrLock: {
				data.enforceInterface("com.telrevel.android.sdk.lock.ILockManager");
				boolean bLockKey;
				if(data.readInt() != 0) {
					bLockKey = true;
				} else {
					bLockKey = false;
				}
				boolean setRemoteIrLock = setRemoteIrLock(bLockKey);
				reply.writeNoException();
				reply.writeInt(setRemoteIrLock ? 1 : 0);	
				return true;
			}
			case TRANSACTION_isTouchLock: {
				data.enforceInterface("com.telrevel.android.sdk.lock.ILockManager");
				boolean isTouchLock = isTouchLock();
				reply.writeNoException();
				reply.writeInt(isTouchLock ? 1 : 0);	
				return true;
			}
			case TRANSACTION_setTouchLock: {
				data.enforceInterface("com.telrevel.android.sdk.lock.ILockManager");
				boolean bLockKey;
				if(data.readInt() != 0) {
					bLockKey = true;
				} else {
					bLockKey = false;
				}
				boolean setTouchLock = setTouchLock(bLockKey);
				reply.writeNoException();
				reply.writeInt(setTouchLock ? 1 : 0);	
				return true;
			}
			case TRANSACTION_setUsbKeyLock: {
				data.enforceInterface("com.telrevel.android.sdk.lock.ILockManager");
				boolean bLockKey;
				if(data.readInt() != 0) {
					bLockKey = true;
				} else {
					bLockKey = false;
				}
				boolean setUsbKeyLock = setUsbKeyLock(bLockKey);
				reply.writeNoException();
				reply.writeInt(setUsbKeyLock ? 1 : 0);	
				return true;
			}
			// This query reads a boolean argument, matching Proxy.isUsbKeyLock, which writes one.
			// Removing it from either side would leave the two ends reading different parcel
			// layouts.
			case TRANSACTION_isUsbKeyLock: {
				data.enforceInterface("com.telrevel.android.sdk.lock.ILockManager");
				boolean bLockKey;
				if(data.readInt() != 0) {
					bLockKey = true;
				} else {
					bLockKey = false;
				}
				boolean isUsbKeyLock = isUsbKeyLock(bLockKey);
				reply.writeNoException();
				reply.writeInt(isUsbKeyLock ? 1 : 0);	
				return true;
			}
			case TRANSACTION_getUsbKeyLockedEnable: {
				data.enforceInterface("com.telrevel.android.sdk.lock.ILockManager");
				boolean getUsbKeyLockedEnable = getUsbKeyLockedEnable();
				reply.writeNoException();
				reply.writeInt(getUsbKeyLockedEnable ? 1 : 0);	
				return true;
			}
			case TRANSACTION_setUsbKeyLockedEnable: {
				data.enforceInterface("com.telrevel.android.sdk.lock.ILockManager");
				boolean bLockKey;
				if(data.readInt() != 0) {
					bLockKey = true;
				} else {
					bLockKey = false;
				}
				boolean setUsbKeyLockedEnable = setUsbKeyLockedEnable(bLockKey);
				reply.writeNoException();
				reply.writeInt(setUsbKeyLockedEnable ? 1 : 0);	
				return true;
			}
			}
			// Codes the switch does not handle, including unknown ones, go to Binder's default
			// handling.
			return super.onTransact(code, data, reply,
					flags);
		}

		/**
		 * Client-side implementation that sends each call over mRemote; it keeps no state other
		 * than the binder.
		 */
		private static class Proxy implements ILockManager {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			/**
			 * Returns the same string the Stub enforces; the literal tokens written below must
			 * stay identical to it.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public boolean getUsbKeyLockedEnable() throws RemoteException {
				boolean flag = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// The token must come first, because the Stub's enforceInterface reads it
					// before any argument.
					data.writeInterfaceToken("com.telrevel.android.sdk.lock.ILockManager");
					// Flags of 0 make this a blocking two-way call, so the reply parcel holds the
					// service's answer when transact returns.
					this.mRemote.transact(TRANSACTION_getUsbKeyLockedEnable,
							data, reply, 0);
					// Rethrows an exception the service reported; when it wrote the no-exception
					// marker instead, the next int is the result.
					reply.readException();
					int result = reply.readInt();
					if (result != 0)
						flag = true;
					return flag;
				} finally {
					// Both parcels go back to the pool here even when transact or readException
					// throws, so no path leaks them.
					reply.recycle();
					data.recycle();
				}
			}

			public boolean isKeypadLock() throws RemoteException {
				boolean flag = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.telrevel.android.sdk.lock.ILockManager");
					this.mRemote.transact(TRANSACTION_isKeypadLock, data,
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

			public boolean isRemoteIrLock() throws RemoteException {
				boolean flag = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.telrevel.android.sdk.lock.ILockManager");
					this.mRemote.transact(TRANSACTION_isRemoteIrLock,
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

			public boolean isTouchLock() throws RemoteException {
				boolean flag = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.telrevel.android.sdk.lock.ILockManager");
					this.mRemote.transact(TRANSACTION_isTouchLock,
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

			/**
			 * Sends the boolean argument after the token; the Stub's case for code 8 reads it
			 * before calling isUsbKeyLock.
			 */
			public boolean isUsbKeyLock(boolean lock)
					throws RemoteException {
				boolean flag = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.telrevel.android.sdk.lock.ILockManager");
					int arg;
					// Booleans travel as ints: true becomes 1 and false becomes 0, and the Stub
					// reads them back with a nonzero test.
					if (lock)
						arg = 1;
					else
						arg = 0;
					data.writeInt(arg);
					this.mRemote.transact(TRANSACTION_isUsbKeyLock,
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

			/**
			 * Returns true when the service replies with a nonzero int; what that result means is
			 * left to the Stub implementation.
			 */
			public boolean setKeypadLock(boolean lock)
					throws RemoteException {
				boolean flag = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.telrevel.android.sdk.lock.ILockManager");
					int arg;
					if (lock)
						arg = 1;
					else
						arg = 0;
					data.writeInt(arg);
					this.mRemote.transact(TRANSACTION_setKeypadLock,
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

			/**
			 * Same encoding as setKeypadLock, sent under code 4.
			 */
			public boolean setRemoteIrLock(boolean lock)
					throws RemoteException {
				boolean flag = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.telrevel.android.sdk.lock.ILockManager");
					int arg;
					if (lock)
						arg = 1;
					else
						arg = 0;
					data.writeInt(arg);
					this.mRemote.transact(TRANSACTION_setRemoteIrLock,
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

			/**
			 * Same encoding as setKeypadLock, sent under code 6.
			 */
			public boolean setTouchLock(boolean lock)
					throws RemoteException {
				boolean flag = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.telrevel.android.sdk.lock.ILockManager");
					int arg;
					if (lock)
						arg = 1;
					else
						arg = 0;
					data.writeInt(arg);
					this.mRemote.transact(TRANSACTION_setTouchLock,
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

			/**
			 * Same encoding as setKeypadLock, sent under code 7.
			 */
			public boolean setUsbKeyLock(boolean lock)
					throws RemoteException {
				boolean flag = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.telrevel.android.sdk.lock.ILockManager");
					int arg;
					if (lock)
						arg = 1;
					else
						arg = 0;
					data.writeInt(arg);
					this.mRemote.transact(TRANSACTION_setUsbKeyLock,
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

			/**
			 * Sends code 10 with the enable flag as 1 or 0 and returns the service's reply as a
			 * boolean.
			 */
			public boolean setUsbKeyLockedEnable(boolean enable)
					throws RemoteException {
				boolean flag = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.telrevel.android.sdk.lock.ILockManager");
					int arg;
					if (enable)
						arg = 1;
					else
						arg = 0;
					data.writeInt(arg);
					this.mRemote.transact(TRANSACTION_setUsbKeyLockedEnable,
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
	
	
	/**
	 * Each method may throw RemoteException when reached through a Proxy; when asInterface returns
	 * the local Stub, calls run directly in the caller's thread.
	 */
	public boolean getUsbKeyLockedEnable() throws RemoteException;

	public boolean isKeypadLock() throws RemoteException;

	public boolean isRemoteIrLock() throws RemoteException;

	public boolean isTouchLock() throws RemoteException;

	/**
	 * The argument is carried over the binder to the implementation, as handled by the Proxy and
	 * by the Stub's case for code 8.
	 */
	public boolean isUsbKeyLock(boolean lock) throws RemoteException;

	public boolean setKeypadLock(boolean lock) throws RemoteException;

	public boolean setRemoteIrLock(boolean lock) throws RemoteException;

	public boolean setTouchLock(boolean lock) throws RemoteException;

	public boolean setUsbKeyLock(boolean lock) throws RemoteException;

	public boolean setUsbKeyLockedEnable(boolean enable)
			throws RemoteException;
}
