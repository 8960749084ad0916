/*
 * Event bus main-thread support built on Android's main Looper. Posts go through a HandlerPoster
 * bound to that looper, and a thread counts as main when its own looper is the main one.
 */
package app.threading;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.greenrobot.eventbus.MainThreadSupport;
import org.greenrobot.eventbus.Poster;

public class LooperThreadSupport implements MainThreadSupport {

    @Override
    public Poster createPoster(EventBus eventBus) {
        return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
    }

    @Override
    public boolean isMainThread() {
        // A thread with no looper gets null from myLooper, so it never counts as main.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
