/*
 * Defines a Binder contract of nineteen remote calls that return strings, ints or booleans, with a
 * Stub that an implementing service subclasses and a Proxy that clients use. A client gets an
 * IOpsManager from Stub.asInterface. In the same process that is the Stub itself; otherwise it is
 * a Proxy that packs each call into a Parcel, tags it with DESCRIPTOR and sends it under a
 * transaction code. Stub.onTransact receives that Parcel, checks the token, calls the matching
 * method on itself and writes a no-exception marker followed by the result. Both sides must agree
 * on the codes and on the order in which values are written and read.
 */
package com.telrevel.android.sdk.ops;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because, when reached through the Proxy, it runs in
 * another process and the transport itself can fail.
 */
public interface IOpsManager extends IInterface {

	/**
	 * Base class for the implementing side: a subclass supplies the nineteen methods, and
	 * onTransact maps each incoming transaction code to one of them.
	 */
	public abstract class Stub extends Binder implements
			IOpsManager {

		/**
		 * Interface token that every Proxy call writes first and every Stub case checks with
		 * enforceInterface, so both ends must use this exact string; asInterface also uses it to
		 * look up a local Stub.
		 */
		private static final String DESCRIPTOR = "com.telrevel.android.sdk.ops.IOpsManager";

		/**
		 * Transaction codes are offsets 0 through 18 from FIRST_CALL_TRANSACTION, one per method
		 * with no duplicates; setOpsStartMode takes offset 0 (declared below) and
		 * getOpsCpuTemperature takes offset 18. Proxy and Stub match calls only by this number, so
		 * changing a value breaks any client built against the old numbering.
		 */
		static final int TRANSACTION_getOpsCpuModel = (IBinder.FIRST_CALL_TRANSACTION + 10);

		static final int TRANSACTION_getOpsCpuTemperature = (IBinder.FIRST_CALL_TRANSACTION + 18);
		static final int TRANSACTION_getOpsDNS = (IBinder.FIRST_CALL_TRANSACTION + 13);

		static final int TRANSACTION_getOpsHardDiskAvailableSize = (IBinder.FIRST_CALL_TRANSACTION + 17);
		static final int TRANSACTION_getOpsHardDiskTotalSize = (IBinder.FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_getOpsIP = (IBinder.FIRST_CALL_TRANSACTION + 11);

		static final int TRANSACTION_getOpsMAC = (IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_getOpsMemoryAvailableSize = (IBinder.FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_getOpsMemoryTotalSize = (IBinder.FIRST_CALL_TRANSACTION + 15);


		static final int TRANSACTION_getOpsOs = (IBinder.FIRST_CALL_TRANSACTION + 9);

		static final int TRANSACTION_getOpsStartEnable = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_getOpsStartMode = (IBinder.FIRST_CALL_TRANSACTION + 1);

		static final int TRANSACTION_isOpsOk = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_isOpsPlugIn = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_setOpsPowerLongPress = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_setOpsPowerTurnOff = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_setOpsPowerTurnOn = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_setOpsStartEnable = (IBinder.FIRST_CALL_TRANSACTION + 2);


		static final int TRANSACTION_setOpsStartMode = IBinder.FIRST_CALL_TRANSACTION;

		/**
		 * Registers this object under DESCRIPTOR so that queryLocalInterface on this binder
		 * returns it, which lets asInterface skip the Proxy within one process.
		 */
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. It returns the binder's own IOpsManager when the binder
		 * lives in this process, so calls run directly without parceling; otherwise it wraps the
		 * binder in a new Proxy, and it creates a fresh Proxy on every call.
		 */
		public static IOpsManager asInterface(
				IBinder obj) {
			if (obj == null)
				return null;

			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// The instanceof test guards the cast in case some other local interface is registered
			// under the same descriptor.
			if (iin != null && iin instanceof IOpsManager) {
				return (IOpsManager) iin;
			}

			return new Proxy(obj);
		}

		/**
		 * The Stub is its own binder, so the local object is handed out as is.
		 */
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Runs on the service side for each incoming call. Every known code first enforces the
		 * interface token and reads any arguments in the order the Proxy wrote them. It then calls
		 * the local implementation and writes writeNoException followed by exactly one result
		 * value, returning true to mark the call as handled.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Answers the framework's descriptor query without a token check, so a client can
			// learn which interface this binder implements.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_setOpsStartMode: {
				data.enforceInterface(DESCRIPTOR);

				// The mode string is passed on exactly as read, including null if the caller sent
				// null.
				String mode = data.readString();

				boolean result = this.setOpsStartMode(mode);
				reply.writeNoException();
				// Booleans travel as an int, 1 for true and 0 for false; the Proxy treats any
				// nonzero value as true.
				reply.writeInt(result ? 0x01 : 0x00);
				return true;
			}
			case TRANSACTION_getOpsStartMode: {
				data.enforceInterface(DESCRIPTOR);
				String result = this.getOpsStartMode();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			case TRANSACTION_setOpsStartEnable: {
				data.enforceInterface(DESCRIPTOR);

				// Any nonzero int counts as true, which matches the 1 or 0 that the Proxy writes.
				boolean enable = (0 != data.readInt());

				boolean result = this.setOpsStartEnable(enable);
				reply.writeNoException();
				reply.writeInt(result ? 0x01 : 0x00);
				return true;
			}
			case TRANSACTION_getOpsStartEnable: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = this.getOpsStartEnable();
				reply.writeNoException();
				reply.writeInt(result ? 0x01 : 0x00);
				return true;
			}
			case TRANSACTION_isOpsOk: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = this.isOpsOk();
				reply.writeNoException();
				reply.writeInt(result ? 0x01 : 0x00);
				return true;
			}
			case TRANSACTION_isOpsPlugIn: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = this.isOpsPlugIn();
				reply.writeNoException();
				reply.writeInt(result ? 0x01 : 0x00);
				return true;
			}
			case TRANSACTION_setOpsPowerTurnOn: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = this.setOpsPowerTurnOn();
				reply.writeNoException();
				reply.writeInt(result ? 0x01 : 0x00);
				return true;
			}
			case TRANSACTION_setOpsPowerTurnOff: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = this.setOpsPowerTurnOff();
				reply.writeNoException();
				reply.writeInt(result ? 0x01 : 0x00);
				return true;
			}
			case TRANSACTION_setOpsPowerLongPress: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = this.setOpsPowerLongPress();
				reply.writeNoException();
				reply.writeInt(result ? 0x01 : 0x00);
				return true;
			}
			case TRANSACTION_getOpsOs: {
				data.enforceInterface(DESCRIPTOR);
				String result = this.getOpsOs();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_getOpsCpuModel: {
				data.enforceInterface(DESCRIPTOR);
				String result = this.getOpsCpuModel();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_getOpsIP: {
				data.enforceInterface(DESCRIPTOR);
				String result = this.getOpsIP();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_getOpsMAC: {
				data.enforceInterface(DESCRIPTOR);
				String result = this.getOpsMAC();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_getOpsDNS: {
				data.enforceInterface(DESCRIPTOR);
				String result = this.getOpsDNS();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_getOpsMemoryAvailableSize: {
				data.enforceInterface(DESCRIPTOR);
				int result = this.getOpsMemoryAvailableSize();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_getOpsMemoryTotalSize: {
				data.enforceInterface(DESCRIPTOR);
				int result = this.getOpsMemoryTotalSize();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_getOpsHardDiskTotalSize: {
				data.enforceInterface(DESCRIPTOR);
				int result = this.getOpsHardDiskTotalSize();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_getOpsHardDiskAvailableSize: {
				data.enforceInterface(DESCRIPTOR);
				int result = this.getOpsHardDiskAvailableSize();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_getOpsCpuTemperature: {
				data.enforceInterface(DESCRIPTOR);
				int result = this.getOpsCpuTemperature();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			}
			// Codes other than the nineteen above fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side implementation that turns each method into a blocking transact on the remote
		 * binder; it holds no state other than that binder.
		 */
		private static class Proxy implements IOpsManager {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				// Returns the remote binder rather than this object, so the proxy can be passed on
				// or wrapped again with asInterface.
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			/**
			 * Every Proxy method follows the same pattern: take two pooled Parcels, write the
			 * token and any arguments, and call transact with flags 0 so the call waits for the
			 * reply. It then lets readException rethrow any exception the other side reported, and
			 * reads the result.
			 */
			@Override
			public String getOpsCpuModel() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getOpsCpuModel, _data, _reply,
							0);
					// readException must come before the result read because the Stub writes its
					// no-exception marker first; reading in any other order would misread the
					// reply.
					_reply.readException();
					result = _reply.readString();
				} finally {
					// Both Parcels return to the pool even if transact or readException throws,
					// and they must not be touched after recycle.
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public int getOpsCpuTemperature() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The int is returned exactly as the service wrote it, with no conversion on
					// this side.
					mRemote.transact(TRANSACTION_getOpsCpuTemperature, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				}finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public String getOpsDNS() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getOpsDNS, _data, _reply, 0);
					_reply.readException();
					result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public int getOpsHardDiskAvailableSize() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Available and total disk sizes use separate codes, 17 and 16, so swapping
					// the constants here would swap the values the caller receives.
					mRemote.transact(TRANSACTION_getOpsHardDiskAvailableSize, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				}finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;

			}

			@Override
			public int getOpsHardDiskTotalSize() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getOpsHardDiskTotalSize, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				}finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public String getOpsIP() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getOpsIP, _data, _reply, 0);
					_reply.readException();
					result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public String getOpsMAC() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getOpsMAC, _data, _reply, 0);
					_reply.readException();
					result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public int getOpsMemoryAvailableSize() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getOpsMemoryAvailableSize, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public int getOpsMemoryTotalSize() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getOpsMemoryTotalSize, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public String getOpsOs() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getOpsOs, _data, _reply, 0);
					_reply.readException();
					result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public boolean getOpsStartEnable() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getOpsStartEnable, _data, _reply,
							0);
					_reply.readException();
					// Decodes the 1 or 0 written by the Stub, and any nonzero reply is taken as
					// true.
					result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public String getOpsStartMode() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getOpsStartMode, _data, _reply,
							0);
					_reply.readException();

					// The result can be null when the service returned null, because readString
					// reproduces a null written by writeString.
					result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public boolean isOpsOk() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_isOpsOk, _data, _reply, 0);
					_reply.readException();
					result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public boolean isOpsPlugIn() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_isOpsPlugIn, _data, _reply, 0);
					_reply.readException();
					result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public boolean setOpsPowerLongPress() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Like the other two power commands, this sends only the token, and the
					// boolean it returns is whatever the service's implementation returned.
					mRemote.transact(TRANSACTION_setOpsPowerLongPress, _data,
							_reply, 0);
					_reply.readException();
					result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;

			}

			@Override
			public boolean setOpsPowerTurnOff() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_setOpsPowerTurnOff, _data,
							_reply, 0);
					_reply.readException();
					result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;

			}

			@Override
			public boolean setOpsPowerTurnOn() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_setOpsPowerTurnOn, _data,
							_reply, 0);
					_reply.readException();
					result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public boolean setOpsStartEnable(boolean enable)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Written after the token and before transact, in the position where the
					// Stub's readInt expects it.
					_data.writeInt((enable) ? 1 : 0);
					mRemote.transact(TRANSACTION_setOpsStartEnable, _data,
							_reply, 0);
					_reply.readException();

					result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public boolean setOpsStartMode(String mode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null mode is written as is and comes out as null when the Stub reads it.
					_data.writeString(mode);
					mRemote.transact(TRANSACTION_setOpsStartMode, _data, _reply,
							0);
					_reply.readException();
					result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

		}
	}

	/**
	 * These methods run directly on a local Stub or through a Proxy. Int and String results cross
	 * the binder unchanged, so their units and formats are whatever the implementation produces.
	 */
	String getOpsCpuModel() throws RemoteException;

	int getOpsCpuTemperature() throws RemoteException;
	String getOpsDNS() throws RemoteException;

	int getOpsHardDiskAvailableSize() throws RemoteException;
	int getOpsHardDiskTotalSize() throws RemoteException;
	String getOpsIP() throws RemoteException;

	String getOpsMAC() throws RemoteException;
	int getOpsMemoryAvailableSize() throws RemoteException;
	int getOpsMemoryTotalSize() throws RemoteException;

	String getOpsOs() throws RemoteException;

	boolean getOpsStartEnable() throws RemoteException;

	String getOpsStartMode() throws RemoteException;

	boolean isOpsOk() throws RemoteException;

	boolean isOpsPlugIn() throws RemoteException;

	boolean setOpsPowerLongPress() throws RemoteException;
	boolean setOpsPowerTurnOff() throws RemoteException;
	boolean setOpsPowerTurnOn() throws RemoteException;
	/**
	 * The two setters are the only calls that send an argument; the other seventeen send just the
	 * interface token.
	 */
	boolean setOpsStartEnable(boolean enable) throws RemoteException;
	boolean setOpsStartMode(String mode) throws RemoteException;

}
