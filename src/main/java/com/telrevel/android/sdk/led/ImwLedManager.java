/*
 * Wraps an ILedManager so callers get plain results instead of a RemoteException; each method
 * forwards to the service, which the constructor stores in a static field shared by every
 * instance.
 */
package com.telrevel.android.sdk.led;

import android.content.Context;
import android.os.RemoteException;

public class ImwLedManager {
	
	private static final String TAG = "ImwLedManager";

	public static final String SERVICE = "sdk_LedManager";
	
	private final Context mContext;
	
	static ILedManager mService;
	
	public enum EnumLED {
		LED_RED, LED_GREEN;
	}
	
	public static final int LED_RED = 0;
	
	public static final int LED_GREEN = 1;
	
	public ImwLedManager(Context context, ILedManager service) {
		mContext = context;
		mService = service;
	}
	
	public int getLedMode() {
		
		// If the remote call throws, the stack trace is printed and LED_RED (0) is returned.
		int result = LED_RED;
		try {
			result = mService.getLedMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public boolean setLedMode(int led) {
		try {
			mService.setLedMode(led);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	public boolean setLedStatus(boolean status) {
		try {
			return mService.setLedStatus(status);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return true;
	}
}
