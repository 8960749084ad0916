/*
 * Posts a listener-registering call to the main looper and blocks the caller until the listener
 * fires. It returns the listener's result and keeps any error for getError. Each instance holds a
 * one-count latch, so it serves a single call; a second call returns at once with null.
 */
package app.compliance;

import java.util.function.Consumer;

import android.os.Handler;
import android.os.Looper;

import app.action2.DeviceRepository;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs a callback based call on the main thread and blocks the calling thread until the result arrives.
 */
class MainThreadWaiter {

    private final CountDownLatch latch = new CountDownLatch(1);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Throwable error;

    private void complete(AtomicReference ref, Object result, Throwable e) {
        // Written on the listener's thread before countDown, so the caller sees it once await
        // returns.
        this.error = e;
        ref.set(result);
        latch.countDown();
    }

    private static void invokeCallback(Consumer<DeviceRepository.DeviceListener> callback, DeviceRepository.DeviceListener deviceCallback) {
        callback.accept(deviceCallback);
    }

    public Object callOnMainThread(Consumer<DeviceRepository.DeviceListener> callback) throws InterruptedException {
        AtomicReference ref = new AtomicReference();
        DeviceRepository.DeviceListener deviceCallback = new DeviceRepository.DeviceListener() {
            @Override
            public void onChanged(Object result, Throwable e) {
                MainThreadWaiter.this.complete(ref, result, e);
            }
        };
        this.mainHandler.post(() -> MainThreadWaiter.this.invokeCallback(callback, deviceCallback));
        // Must not be called on the main thread: that would block the looper that has to run the
        // posted callback, so the latch would never open.
        this.latch.await();
        return ref.get();
    }

    public Throwable getError() {
        return this.error;
    }
}
