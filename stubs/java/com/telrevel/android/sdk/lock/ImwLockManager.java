// Stand-in for the smartboard vendor SDK class ImwLockManager: a plain device stand-in that keeps the lock states it is given.
package com.telrevel.android.sdk.lock;

/**
 * The setters follow ILockManager: each returns true and keeps the state.
 */
public class ImwLockManager {

    private boolean keypadLock;
    private boolean remoteIrLock;
    private boolean touchLock;

    public synchronized boolean setKeypadLock(boolean lock) {
        keypadLock = lock;
        return true;
    }

    public synchronized boolean setRemoteIrLock(boolean lock) {
        remoteIrLock = lock;
        return true;
    }

    public synchronized boolean setTouchLock(boolean lock) {
        touchLock = lock;
        return true;
    }
}
