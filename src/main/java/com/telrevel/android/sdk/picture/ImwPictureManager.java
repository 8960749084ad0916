package com.telrevel.android.sdk.picture;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

/**
 * IMW SDK Picture Manager class
 *<p>This class sets APIs of picture settings for
 * get System Picture Manager object : mContext.getSystemService(ImwPictureManager.SERVICE);<br>
 * The mContext is Context of Activity 
 * <p> Usage example for function setPictureMode  <li> mPictureManager.setPictureMode(ImwPictureManager.EnumPictureMode.PICTURE_VIVID.ordinal()); <br> 
 */
public class ImwPictureManager {
	private static final String TAG = "ImwPictureManager";

	/**
	 * Enumerate preset picture modes 
	 */
	public enum EnumPictureMode {
		/**
		 * Callers pass ordinal() of these constants as the int mode, so the declaration order is
		 * the value sent to the service: NORMAL=0, SOFT=1, VIDEO=2, USER=3. Adding or reordering
		 * entries changes those numbers.
		 */
		PICTURE_NORMAL, PICTURE_SOFT, PICTURE_VIVID, PICTURE_USER
	}

	/**
	 * Picture parameter Brightness index, passed as pictureItem to getVideoItem and setVideoItem.
	 * The indices 0 to 5 are distinct from the COLOR_TEMP_ and VIDEO_ARC_ values, which reuse the
	 * same numbers for other settings.
	 */
	public static final int PICTURE_BRIGHTNESS = 0x00;
	/**
	 * Picture parameter Contrast index 
	 */
	public static final int PICTURE_CONTRAST = 0x01;
	/**
	 * Picture parameter Saturation index 
	 */
	public static final int PICTURE_SATURATION = 0x02;
	/**
	 * Picture parameter Sharpness index 
	 */
	public static final int PICTURE_SHARPNESS = 0x03;
	/**
	 * Picture parameter Hue index 
	 */
	public static final int PICTURE_HUE = 0x04;
	/**
	 * Picture parameter Backlight index 
	 */
	public static final int PICTURE_BACKLIGHT = 0x05;

	/**  User defined color temprature parameter comb index
	 */
	public static final int COLOR_TEMP_USER2 = 0x04;
	/**  User defined color temprature parameter comb index
	 */
	public static final int COLOR_TEMP_USER1 = 0x03;
	/**  Warm color temprature index
	 */
	public static final int COLOR_TEMP_WARM = 0x02;
	/**  Nature color temprature index
	 */
	public static final int COLOR_TEMP_NATURE = 0x01;
	/**  Cool color temprature index
	 */
	public static final int COLOR_TEMP_COOL = 0x00;
	/**
	 * Video aspect ratio index: 16: 9 
	 */
	public static final int VIDEO_ARC_16x9 = 0x01;
	/**
	 * Video aspect ratio index: 4 : 3 
	 */
	public static final int VIDEO_ARC_4x3 = 0x02;
	/**
	 * Video aspect ratio index: Dot by dot (original)
	 */
	public static final int VIDEO_ARC_DOTBYDOT = 0x03;
	
	/**
	 * Name passed to Context.getSystemService to obtain this manager.
	 */
	public static final String SERVICE = "sdk_PictureManager";

	private final Context mContext;
	/**
	 * Static, so every new instance replaces the service used by all existing instances; the last
	 * constructor call wins for the whole process.
	 */
	static IPictureManager mService;

	/**
	 * Keeps the context and replaces the shared static service; a null service makes every later
	 * call throw NullPointerException, which the catch blocks do not handle.
	 */
	public ImwPictureManager(Context context, IPictureManager service) {
		mContext = context;
		mService = service;
	}
	
	/**
	 * Performs Auto adjust operation, unit must be in VGA source. 

	 * @return true - success, otherwise false  
	 */
	public boolean execAutoPc() {
		// Stays false if the remote call throws, so a failed binder call reads the same as a
		// refused auto adjust.
		boolean ReturnValue = false;
		try {
			ReturnValue = mService.execAutoPc();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "execAutoPc() return = " + ReturnValue);
		return ReturnValue;
	}

	/**
	 * Load the current picture(with OSD)to Freeze memory. 
 	 * @return true - success, otherwise false  
	 */
	public boolean freezeImage() {
		boolean ReturnValue = false;
		try {
			ReturnValue = mService.freezeImage();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "freezeImage() return = " + ReturnValue);
		return ReturnValue;
	}

	/**
	 * Get index of Color Temprature 
	 * @return index of color temprature, COLOR_TEMP_COOL, COLOR_TEMP_NATURE, COLOR_TEMP_WARM,COLOR_TEMP_USER1, COLOR_TEMP_USER2.
	 */
	public int getColorTempratureIdx() {
		Log.d(TAG, "getColorTempratureIdx()");
		// The -1 start value is always overwritten, either by the service result or by the
		// fallback in the catch block.
		int nSource = -1;
		try {
			nSource = mService.getColorTempratureIdx();
		} catch (RemoteException e) {
			e.printStackTrace();
			// On a RemoteException this returns COLOR_TEMP_NATURE rather than -1, so callers
			// cannot tell a failed call from a real Nature setting.
			nSource = COLOR_TEMP_NATURE;
		}

		return nSource;
	}

	/**
	 * Get clock of current picture. PC source required. 
	 * @return current PC clock of picture 
 	 */
	public int getPCClock() {
		// -1 is returned when the remote call throws, so a caller can tell a failure apart only if
		// the service never reports -1 itself.
		int ReturnValue = -1;
		try {
			ReturnValue = mService.getPCClock();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "getPCClock(), return int " + ReturnValue);
		return ReturnValue;
	}

	/**
	 * Get Horizontal position of current picture. PC source required. 
	 * @return current horizontal position 
	 */
	public int getPCHPos() {
		int ReturnValue = -1;
		try {
			ReturnValue = mService.getPCHPos();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "getPCHPos(), return int " + ReturnValue);
		return ReturnValue;
	}

	/**
	 * Get Phanse of current picture. PC source required. 
	 * @return current Phanse of picture 
	 */
	
	public int getPCPhase() {
		int ReturnValue = -1;
		try {
			ReturnValue = mService.getPCPhase();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "getPCPhase(), return int " + ReturnValue);
		return ReturnValue;
	}

	/**
	 * Get Vertical position of current picture. PC source required. 
	 * @return current vertical position of picture 
	 */
	public int getPCVPos() {
		int ReturnValue = -1;
		try {
			ReturnValue = mService.getPCVPos();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "getPCVPos(), return int " + ReturnValue);
		return ReturnValue;
	}

	/**
	 * Get picture mode, include PICTURE_NORMAL, PICTURE_SOFT, PICTURE_VIVID, PICTURE_USER     
	 * @return current picture mode  
	 */
	
	public int getPictureMode() {
		Log.d(TAG, "getPictureMode()");
		int ReturnValue = -1;
		try {
			ReturnValue = mService.getPictureMode();
		} catch (RemoteException e) {
			e.printStackTrace();
			// On a RemoteException this returns the ordinal of PICTURE_NORMAL (0) instead of -1,
			// so a failed call looks like Normal mode. Reordering EnumPictureMode changes this
			// value.
			ReturnValue = EnumPictureMode.PICTURE_NORMAL.ordinal();
		}

		return ReturnValue;

	}

	/**
	 * Get current aspect ratio mode, include VIDEO_ARC_16x9, VIDEO_ARC_4x3, VIDEO_ARC_DOTBYDOT    
	 * @return current aspect ratio  
	 */
	public int getVideoArcType() {
		Log.d(TAG, "getVideoArcType()");
		int ReturnValue = 0;
		try {
			ReturnValue = mService.getVideoArcType();
		} catch (RemoteException e) {
			e.printStackTrace();	
			// On a RemoteException this returns VIDEO_ARC_16x9 (1). The initial 0 matches no
			// VIDEO_ARC_ constant, but the service value always replaces it when the call
			// succeeds.
			ReturnValue = VIDEO_ARC_16x9;
		}
		return ReturnValue;
	}

	/**
	 * Get value of current picture item.    
	 * @param 	pictureItem is item of picture seting, contain PICTURE_BRIGHTNESS, PICTURE_CONTRAST,	PICTURE_SATURATION,	
	 * 			PICTURE_SHARPNESS, PICTURE_HUE, PICTURE_BACKLIGHT 
	 * @return current value of indicated item  
	 */
	public int getVideoItem(int pictureItem) {
		Log.d(TAG, "getVideoItem(), paras pictureItem = " + pictureItem);
		// -1 marks a failed remote call; the item index is passed through unchecked, so range
		// checking is left to the service.
		int ReturnValue = -1;
		try {
			ReturnValue = mService.getVideoItem(pictureItem);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "getVideoItem(), return int " + ReturnValue);
		return ReturnValue;
	}

	/**
	 * Check if image is freeze  
	 * @return  true if image is freeze.  
	 */
	public boolean isImageFreezed() {
		// A failed remote call reports the image as not frozen.
		boolean ReturnValue = false;
		try {
			ReturnValue = mService.isImageFreezed();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "isImageFreezed() return = " + ReturnValue);
		return ReturnValue;
	}

	/**
	 * Set value of Color Temprature.  
	 * @param 	colorTempIdx is temp idx of Color 
	 * @return  true, succes, otherwise false 
	 */
	public boolean setColorTempratureIdx(int colorTempIdx) {
		Log.d(TAG, "setColorTempratureIdx(), paras colorTempIdx = " + colorTempIdx);
		boolean ReturnValue = false;
		try {
			ReturnValue = mService.setColorTempratureIdx(colorTempIdx);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ReturnValue;
	}

	/**
	 * Sets the PC clock; PC source required, as for getPCClock. Returns false if the remote call
	 * throws, and the value is passed through without a range check.
	 */
	public boolean setPCClock(int clock) {
		Log.d(TAG, "setPCClock(), paras clock = " + clock);
		boolean ReturnValue = false;
		try {
			ReturnValue = mService.setPCClock(clock);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ReturnValue;
	}

	/**
	 * Sets the horizontal position; PC source required. Returns false if the remote call throws.
	 */
	public boolean setPCHPos(int hpos) {
		Log.d(TAG, "setPCHPos(), paras hpos = " + hpos);
		boolean ReturnValue = false;
		try {
			ReturnValue = mService.setPCHPos(hpos);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ReturnValue;
	}

	/**
	 * Sets the phase; PC source required. Returns false if the remote call throws.
	 */
	public boolean setPCPhase(int phase) {
		Log.d(TAG, "setPCPhase(), paras phase = " + phase);
		boolean ReturnValue = false;
		try {
			ReturnValue = mService.setPCPhase(phase);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ReturnValue;
	}

	/**
	 * Sets the vertical position; PC source required. Returns false if the remote call throws.
	 */
	public boolean setPCVPos(int vpos) {
		Log.d(TAG, "setPCVPos(), paras vpos = " + vpos);
		boolean ReturnValue = false;
		try {
			ReturnValue = mService.setPCVPos(vpos);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ReturnValue;
	}

	/**
	 * Set preset picture modes,PICTURE_NORMAL, PICTURE_SOFT, PICTURE_VIVID, PICTURE_USER    
 	 * @param 	pictureMode is one of preset picture modes 
	 * @return  true if setting is succesfully 
	 */
	public boolean setPictureMode(int pictureMode) {
		// The mode is not checked against EnumPictureMode here; the service receives any int.
		Log.d(TAG, "setPictureMode(), paras pictureMode = " + pictureMode);
		boolean ReturnValue = false;
		try {
			ReturnValue = mService.setPictureMode(pictureMode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ReturnValue;
	}
	
	/**
	 * Set tge aspect ratio,VIDEO_ARC_16x9, VIDEO_ARC_4x3, VIDEO_ARC_DOTBYDOT    
 	 * @param 	nArc is one of preset aspect ratio modes 
	 * @return  true if setting is succesfully 
	 */
	public boolean setVideoArcType(int nArc) {
		Log.d(TAG, "setVideoArcType(), paras arcType = " + nArc);
		boolean ReturnValue = false;
		try {
			ReturnValue = mService.setVideoArcType(nArc);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ReturnValue;
	}

	/**
	 * Set value of indicated picture item.    
	 * @param 	pictureItem is item of picture seting, contain PICTURE_BRIGHTNESS, PICTURE_CONTRAST,	PICTURE_SATURATION,	
	 * 			PICTURE_SHARPNESS, PICTURE_HUE, PICTURE_BACKLIGHT 
	 * @param 	value is new value of indicated item 
	 * @return  true if setting is succesfully 
	 */
	public boolean setVideoItem(int pictureItem, int value) {
		// Both values are forwarded as given; only a RemoteException is turned into false.
		Log.d(TAG, "setVideoItem(), paras pictureItem = " + pictureItem + ", value = " + value);
		boolean ReturnValue = false;
		try {
			ReturnValue = mService.setVideoItem(pictureItem, value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ReturnValue;
	}

	/**
	 * UnFreeze to display video on the screen.   
	 * @return succes 
	 */
	public boolean unFreezeImage() {
		Log.d(TAG, "unFreezeImage()");
		boolean ReturnValue = false;
		try {
			ReturnValue = mService.unFreezeImage();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "unFreezeImage() return = " + ReturnValue);
		return ReturnValue;
	}

}
