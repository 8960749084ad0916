package com.misalia.relution.model.actions;

import app.res.ResourceIds;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.telrevel.android.sdk.device.ImwDeviceManager;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.ActionModel;

import app.packages.Toaster;

import logging.Logger2;

public class HeinekingmediaWipeAction extends WipeAction {
    private final Handler handler;
    private ImwDeviceManager mImwDeviceManager;

    private static final int WIPE_DELAY = 5000;

    @Override
    protected ActionResult execute(Empty arguments) {
        return wipe(() -> {
            if (getDeviceManager() != null) {
                getDeviceManager().writeCmdStrToTVOS(1, "true");
            }
        });
    }

    public HeinekingmediaWipeAction(ActionModel action, ActionCallback result) {
        super(action, result);
        this.handler = new Handler(Looper.getMainLooper());
    }

    @SuppressLint("WrongConstant")
    private ImwDeviceManager getDeviceManager() {
        if (mImwDeviceManager == null) {
            try {
                mImwDeviceManager = (ImwDeviceManager) MdmApplication
                        .getInstance()
                        .getSystemService("sdk_DeviceManager");
            } catch (Throwable t) {
                Logger2.logError(t, "Can't get ImwDeviceManager");
            }
        }
        return mImwDeviceManager;
    }

    private ActionResult wipe(Runnable wipeRunnable) {
        handler.postDelayed(wipeRunnable, WIPE_DELAY);
        Toaster.showShortFormatted(ResourceIds.wipeMessage);
        return ActionResult.success("Wipe triggered");
    }
}
