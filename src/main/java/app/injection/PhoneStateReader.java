/*
 * Waits for the device's next telephony service state and reports it to a callback. startListening
 * registers a listener with the TelephonyManager and arms a 30-second timeout on a Handler. The
 * first service-state event cancels the timeout, unregisters the listener and passes the state on.
 * If the timeout expires first, a TimeoutException goes to onError instead.
 */
package app.injection;

import android.content.Context;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import java.util.concurrent.TimeoutException;

import logging.Logger2;

public class PhoneStateReader {
  private final TelephonyManager telephonyManager;

  /**
   * Creates a new instance.
   *
   * @param context Reference to the {@link android.content.Context} of the calling component.
   */
  public PhoneStateReader(Context context) {
    this.telephonyManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  /**
   * Setup failures, including one from creating the listener's Handler, go to onError rather than
   * being thrown.
   */
  public void startListening(ServiceStateCallback callback) {
    try {
      ServiceStateListener listener = new ServiceStateListener(telephonyManager, callback);

      telephonyManager.listen(listener, PhoneStateListener.LISTEN_SERVICE_STATE);

      // 30 * 1000 = 30000 ms. The timeout is armed after listen, so it counts from registration.
      listener.scheduleTimeout(30 * 1000);
    } catch (Throwable throwable) {
      callback.onError(throwable);
    }
  }

  /** The service state listener. */
  private static class ServiceStateListener extends PhoneStateListener implements Runnable {
    private final TelephonyManager telephonyManager;
    /**
     * The no-argument Handler binds to the calling thread's Looper. startListening must therefore
     * run on a thread that has one, and the timeout fires on that thread.
     */
    private final Handler timeoutHandler = new Handler();
    private final ServiceStateCallback callback;

    ServiceStateListener(TelephonyManager telephonyManager, ServiceStateCallback callback) {
      this.telephonyManager = telephonyManager;
      this.callback = callback;
    }

    void scheduleTimeout(long delay) {
      timeoutHandler.postDelayed(this, delay);
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
      try {
        // Cancels the pending timeout first, so a state that arrives in time does not also produce
        // onError.
        timeoutHandler.removeCallbacks(this);
        super.onServiceStateChanged(serviceState);

        Logger2.d("ServiceStateReceiver.onServiceStateChanged(%s)", serviceState);

        // Don't forget to unregister the listener or this will get called every time
        telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);

      } finally {
        // Placed in finally so the callback still gets the state even if logging or unregistering
        // throws.
        callback.onServiceState(serviceState);
      }
    }

    @Override
    public void run() {
      // Stopped to wait for the service state
      callback.onError(new TimeoutException());
    }
  }

  public interface ServiceStateCallback {

    void onError(Throwable throwable);

    void onServiceState(ServiceState serviceState);
  }
}
