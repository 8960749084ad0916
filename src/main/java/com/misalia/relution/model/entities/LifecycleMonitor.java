package com.misalia.relution.model.entities;

import android.app.ActivityManager;

/**
 * Tells whether the app is in the foreground, i.e. one of its activities is visible.
 */
public class LifecycleMonitor {

    public boolean isInForeground() {
        ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(state);
        return state.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || state.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
