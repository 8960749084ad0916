/*
 * Wraps a remote IAudioManager so each audio setting can be read or written with one call. Every
 * method forwards to the service and catches only RemoteException, printing its stack trace and
 * returning a preset fallback instead. Other exceptions, including a NullPointerException when the
 * service is null, reach the caller. Getters pass back what the service returns, and setters pass
 * back the service's boolean.
 */
package com.telrevel.android.sdk.audio;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

public class ImwAudioManager {

    private static final String TAG = "ImwAudioManager";
    public static final String SERVICE = "sdk_AudioManager";

    /**
     * getAudioSoundMode falls back to the ordinal of SOUND_MODE_STANDARD, which is 0.
     */
    public enum EnumSoundMode {
        SOUND_MODE_STANDARD, SOUND_MODE_MUSIC, SOUND_MODE_SPORTS, SOUND_MODE_USER
    }

    /**
     * SPDIF_TYPE_OFF has ordinal 1, the fallback of getAudioSpdifOutMode.
     */
    public enum EnumSpdifMode {
        SPDIF_TYPE_PCM, SPDIF_TYPE_OFF, SPDIF_TYPE_RAW
    }

    public enum EnumSourceVolumeMode {
        VOLIME_NORMAL, VOLIME_MUTE
    }

    private final Context mContext;
    /**
     * Static, so it is shared by every instance: each constructor call replaces it, and all
     * earlier instances then talk to the new service.
     */
    static IAudioManager mService;

    public ImwAudioManager(Context context, IAudioManager audioMng) {
        mContext = context;
        mService = audioMng;
    }

    public int getAudioSoundMode() {
        // Stays at the fallback only if the remote call throws RemoteException.
        int retParas = EnumSoundMode.SOUND_MODE_STANDARD.ordinal();

        try {
            // Whatever int the service returns is passed through; it is not checked against the
            // enum's range.
            retParas = mService.getAudioSoundMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public int getAudioSpdifOutMode() {
        int retParas = EnumSpdifMode.SPDIF_TYPE_OFF.ordinal();

        try {
            retParas = mService.getAudioSpdifOutMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public boolean getAvcMode() {
        boolean retParas = false;

        try {
            // Logged before the call, so the line appears even when the call fails.
            Log.d(TAG, "getAvcMode()");
            retParas = mService.getAvcMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public int getBalance() {
        // -1 is the fallback for balance, bass, treble and the equaliser bands, so a caller cannot
        // tell a failed call from a service that returns -1.
        int retParas = -1;

        try {
            retParas = mService.getBalance();
            // Logged only after the call returns, so a failure leaves no debug line here.
            Log.d(TAG, "getBalance(), return int " + retParas);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public int getBass() {
        int retParas = -1;

        try {
            retParas = mService.getBass();
            Log.d(TAG, "getBass(), return int " + retParas);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public int getEarPhoneVolume() {
        // Earphone volume falls back to 0 rather than -1.
        int retParas = 0;

        try {
            retParas = mService.getEarPhoneVolume();
            Log.d(TAG, "getEarPhoneVolume(), return int " + retParas);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public int getEqBand10k() {
        int retParas = -1;

        try {
            retParas = mService.getEqBand10k();
            Log.d(TAG, "getEqBand10k(), return int " + retParas);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public int getEqBand120() {
        int retParas = -1;

        try {
            retParas = mService.getEqBand120();
            Log.d(TAG, "getEqBand120(), return int " + retParas);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public int getEqBand1500() {
        int retParas = -1;

        try {
            retParas = mService.getEqBand1500();
            Log.d(TAG, "getEqBand1500(), return int " + retParas);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public int getEqBand500() {
        int retParas = -1;

        try {
            retParas = mService.getEqBand500();
            Log.d(TAG, "getEqBand500(), return int " + retParas);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public int getEqBand5k() {
        int retParas = -1;

        try {
            retParas = mService.getEqBand5k();
            Log.d(TAG, "getEqBand5k(), return int " + retParas);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public boolean getSourceVolumeMute() {
        // On failure mute is reported as false, the same as an unmuted source.
        boolean retParas = false;

        try {
            retParas = mService.getSourceVolumeMute();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public int getTreble() {
        int retParas = -1;

        try {
            retParas = mService.getTreble();
            Log.d(TAG, "getTreble(), return int " + retParas);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return retParas;
    }

    public boolean setAudioSoundMode(int soundMode) {
        boolean retParas = true;

        Log.d(TAG, "setSoundMode(), paras SoundMode = " + soundMode);
        try {
            retParas = mService.setAudioSoundMode(soundMode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public boolean setAudioSpdifOutMode(int spdifMode) {
        // Starting from false makes a RemoteException return false, the same as a refusal from the
        // service.
        boolean retParas = false;

        Log.d(TAG, "setSpdifOutMode(), paras SpdifMode = " + spdifMode);
        try {
            retParas = mService.setAudioSpdifOutMode(spdifMode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public boolean setAvcMode(boolean isAvcEnable) {
        boolean retParas = false;

        // Parameters are logged before the call, so the log records attempts as well as successful
        // writes.
        Log.d(TAG, "setAvcMode(), paras isAvcEnable = " + isAvcEnable);
        try {
            retParas = mService.setAvcMode(isAvcEnable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public boolean setBalance(int balanceValue) {
        boolean retParas = false;

        Log.d(TAG, "setBalance(), paras balanceValue = " + balanceValue);
        try {
            retParas = mService.setBalance(balanceValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public boolean setBass(int bassValue) {
        boolean retParas = false;

        Log.d(TAG, "setBass(), paras bassValue = " + bassValue);
        try {
            retParas = mService.setBass(bassValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public boolean setEarPhoneVolume(int earPhoneVolume) {
        boolean retParas = false;

        // Unlike most setters, no debug line is written for earphone volume.
        try {
            retParas = mService.setEarPhoneVolume(earPhoneVolume);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public boolean setEqBand10k(int eqValue) {
        boolean retParas = false;

        Log.d(TAG, "setEqBand10k(), paras eqValue = " + eqValue);
        try {
            // The band setters differ only in the remote method they call, and each returns false
            // on RemoteException.
            retParas = mService.setEqBand10k(eqValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public boolean setEqBand120(int eqValue) {
        boolean retParas = false;

        Log.d(TAG, "setEqBand120(), paras eqValue = " + eqValue);
        try {
            retParas = mService.setEqBand120(eqValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public boolean setEqBand1500(int eqValue) {
        boolean retParas = false;

        Log.d(TAG, "setEqBand1500(, paras eqValue = " + eqValue);
        try {
            retParas = mService.setEqBand1500(eqValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public boolean setEqBand500(int eqValue) {
        boolean retParas = false;

        Log.d(TAG, "setEqBand500(), paras eqValue = " + eqValue);
        try {
            retParas = mService.setEqBand500(eqValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public boolean setEqBand5k(int eqValue) {
        boolean retParas = false;

        Log.d(TAG, "setEqBand5k(), paras eqValue = " + eqValue);
        try {
            retParas = mService.setEqBand5k(eqValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public boolean setSourceVolumeMute(boolean isMute) {
        boolean retParas = false;

        try {
            // The mute setter also writes no log line and returns false on RemoteException.
            retParas = mService.setSourceVolumeMute(isMute);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }

    public boolean setTreble(int trebleValue) {
        boolean retParas = false;

        Log.d(TAG, "setTreble(), paras bassValue = " + trebleValue);
        try {
            // The value is forwarded without any range check here.
            retParas = mService.setTreble(trebleValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retParas;
    }
}
