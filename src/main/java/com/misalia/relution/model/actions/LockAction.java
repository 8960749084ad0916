/*
 * Locks the device screen through the device policy manager and reports the outcome
 * asynchronously. execute starts a background Lock task and returns a running result at once. The
 * task calls lockNow and then polls until the keyguard is showing or the screen is off. On the
 * main thread it then calls onLockSuccess or onLockFailure, and those deliver the final result
 * through onResult. A success result carries a warning when the device has no secure lock set.
 */
package com.misalia.relution.model.actions;

import app.auth.DeviceLockUtils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import app.timing.Stopwatch;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.ActionModel;

import java.util.concurrent.TimeoutException;

import logging.Logger2;

/**
 * Locks the screen.
 */
public class LockAction extends Action<Action.Empty> {

    private static final String ERROR_LOCK_FAILED = "Failed to lock the device (%s).";
    public static final String RESULT_LOCKED = "Device has been locked.";
    private static final String RESULT_LOCKED_NO_PASSCODE = "Device has been locked (warning: no passcode set).";


    public LockAction(Context context,
                      ActionModel actionModel,
                      ActionCallback callback) {
        super(actionModel, new Empty(), callback);

        this.context = context;
    }


    @Override
    protected ActionResult execute(Empty arguments) {
        new Lock(this).execute();
        // This is only an interim status; the final success or failure arrives later from
        // Lock.onPostExecute.
        return ActionResult.running("Locking device\u2026");
    }

    private void onLockFailure(Throwable error) {
        onResult(ActionResult.failure(500, ERROR_LOCK_FAILED, error.getMessage()));
    }

    private void onLockSuccess() {
        // Locking counts as a success even without a passcode, but the result text then carries a
        // warning instead of the plain locked message.
        String resultText = !DeviceLockUtils.isDeviceSecure(context) ? RESULT_LOCKED_NO_PASSCODE : RESULT_LOCKED;
        onResult(ActionResult.success(resultText));
    }


    private final Context context;

    /**
     * Static nested task, so it reaches the action only through mAction. Per AsyncTask,
     * doInBackground runs off the main thread and onPostExecute runs on it.
     */
    private static class Lock extends AsyncTask<Void, Void, Boolean> {

        private static final long DELAY_POLL_MS = 100L;
        private static final long TIMEOUT = 2000L;

        private final LockAction mAction;
        /**
         * Set only in the catch blocks, so it holds a value whenever doInBackground returns false.
         */
        private Throwable mError;

        Lock(LockAction action) {
            mAction = action;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                MdmApplication.getDevicePolicyManager().lockNow();
                // Waiting here means a success result reports that the lock took effect, not just
                // that it was requested.
                waitForLock();
                return true;
            }

            catch (SecurityException e){
                Logger2.warn("Failed to lock device, security exception");
                mError = e;
            }
            catch (InterruptedException e){
                Logger2.warn("Failed to lock device, interrupted");
                mError = e;
            }
            catch (TimeoutException e){
                mError = e;
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            if (success) {
                mAction.onLockSuccess();
            } else {
                mAction.onLockFailure(mError);
            }
        }

        /**
         * Waits for the device's lock screen to show up allowing it to process after lock commands.
         *
         * @throws InterruptedException if the thread was interrupted while waiting for the lock screen
         * @throws TimeoutException     if the device's lock screen did not appear in a reasonable time
         */
        private void waitForLock() throws InterruptedException, TimeoutException {
            Context context = MdmApplication.getInstance();
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            Stopwatch stopwatch = new Stopwatch();

            stopwatch.start();

            long totalElapsed;
            // Elapsed time is read before each 100 ms sleep, so a read of exactly 2000 ms still
            // enters the loop, sleeps and polls once more. The next read, about 2100 ms, ends the
            // loop, and totalElapsed keeps that value for the warning.
            while ((totalElapsed = stopwatch.getElapsedMillis()) <= TIMEOUT) {
                Thread.sleep(DELAY_POLL_MS);
                if (isLocked(keyguardManager, powerManager)) {
                    return;
                }
            }

            Logger2.warn("Device is still unlocked after %,d ms.", totalElapsed);
            throw new TimeoutException("Timeout while waiting for device to be locked.");
        }

        /**
         * Checks whether the device is locked or not using the keyguardManager and the powerManager
         *
         * @return whether the device is currently locked
         */
        private boolean isLocked(KeyguardManager keyguardManager, PowerManager powerManager) {
            // A screen that is off counts as locked even when the keyguard is not yet reported as
            // restricting input.
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                return true;
            }

            return !powerManager.isInteractive();
        }
    }

}
