/*
 * Wraps an IOpsManager so that callers get plain return values and never handle RemoteException.
 * The constructor stores the given IOpsManager in a static field shared by every instance, and
 * each method forwards its call to it. If the remote call throws RemoteException, the method
 * prints the stack trace and returns a preset value instead: null for strings, 0 for ints, false
 * for queries, true for setters, and MODE_OPS_ANY_CHANNEL for the start mode.
 */
package com.telrevel.android.sdk.ops;

import android.content.Context;
import android.os.RemoteException;

public class ImwOpsManager {

	private static final String TAG = "ImwOpsManager";

	public static final String SERVICE = "sdk_OpsManager";
	/**
	 * Mode strings; MODE_OPS_ANY_CHANNEL is also the value getOpsStartMode returns when the remote
	 * call fails.
	 */
	public static final String MODE_OPS_ONLY = "ops_only";
	public static final String MODE_OPS_ANY_CHANNEL = "ops_any_channel";
	public static final String MODE_OPS_NONE = "ops_none";


	private final Context mContext;
	/**
	 * The field is static, so constructing a second instance replaces the service used by every
	 * existing instance. It must be set before any method runs, because only RemoteException is
	 * caught.
	 */
	static IOpsManager mService;

	public ImwOpsManager(Context mContext, IOpsManager mService) {
		this.mContext = mContext;
		ImwOpsManager.mService = mService;
	}

	public String getOpsCpuModel() {
		String result = null;
		try {
			result = mService.getOpsCpuModel();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public int getOpsCpuTemperature() {
		// 0 is returned both when the call fails and when the service itself reports 0, so the
		// caller sees the same value in both cases.
		int result = 0;
		try {
			result = mService.getOpsCpuTemperature();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getOpsDNS() {
		String result = null;
		try {
			result = mService.getOpsDNS();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public int getOpsHardDiskAvailableSize() {
		int result = 0;
		try {
			result = mService.getOpsHardDiskAvailableSize();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public int getOpsHardDiskTotalSize() {
		int result = 0;
		try {
			result = mService.getOpsHardDiskTotalSize();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
	public String getOpsIP() {
		String result = null;
		try {
			result = mService.getOpsIP();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getOpsMAC() {
		String result = null;
		try {
			result = mService.getOpsMAC();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public int getOpsMemoryAvailableSize() {
		int result = 0;
		try {
			result = mService.getOpsMemoryAvailableSize();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public int getOpsMemoryTotalSize() {
		int result = 0;
		try {
			result = mService.getOpsMemoryTotalSize();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getOpsOs() {
		String result = null;
		try {
			result = mService.getOpsOs();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean getOpsStartEnable() {
		boolean result = false;
		try {
			result = mService.getOpsStartEnable();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getOpsStartMode() {
		// The preset mode is returned only when the call throws; a null reply from the service
		// comes back as null.
		String result = MODE_OPS_ANY_CHANNEL;
		try {
			result = mService.getOpsStartMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean isOpsOk() {
		boolean result = false;
		try {
			result = mService.isOpsOk();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean isOpsPlugIn() {
		boolean result = false;
		try {
			result = mService.isOpsPlugIn();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean setOpsPowerLongPress() {
		// Starts as true, so a RemoteException here yields true, while a normal reply replaces it
		// with the service's answer.
		boolean result = true;
		try {
			result = mService.setOpsPowerLongPress();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}


	public boolean setOpsPowerTurnOff() {
		boolean result = true;
		try {
			result = mService.setOpsPowerTurnOff();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean setOpsPowerTurnOn() {
		boolean result = true;
		try {
			result = mService.setOpsPowerTurnOn();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The Proxy sends the flag as 1 or 0, and the Stub reads any nonzero value as true.
	 */
	public boolean setOpsStartEnable(boolean mOpsBootFlag) {
		boolean result = true;
		try {
			result = mService.setOpsStartEnable(mOpsBootFlag);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}


	public boolean setOpsStartMode(String mOpsBootMode) {
		boolean result = true;
		try {
			result = mService.setOpsStartMode(mOpsBootMode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

}
