package com.misalia.relution.model.actions;

import app.res.ResourceIds;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.misalia.relution.model.entities.mdm.ActionModel;

import app.packages.Toaster;

public class HeinekingmediaRebootAction extends Action<RebootAction.Arguments> {
    private final Handler handler;
    private final Context context;

    private static final int REBOOT_DELAY = 5000;
    private static final int KEYCODE_IST_SHUTDOWN_READY = 401;

    @Override
    protected ActionResult execute(RebootAction.Arguments arguments) {
        return executeSAFE(arguments);
    }

    @Override
    protected ActionResult executeSAFE(RebootAction.Arguments arguments) {
        if (!arguments.isPowerOff() && !"off".equals(arguments.getReason())) {
            return reboot(() -> {
                Intent rebootIntent = new Intent(Intent.ACTION_REBOOT);
                rebootIntent.putExtra("nowait", 1);
                rebootIntent.putExtra("interval", 1);
                rebootIntent.putExtra("window", 0);
                try {
                    context.sendBroadcast(rebootIntent);
                } catch (SecurityException e) {}
            });
        } else {
            return powerOff(() -> keyInjection(KEYCODE_IST_SHUTDOWN_READY));
        }
    }

    @SuppressLint("WrongConstant")
    public HeinekingmediaRebootAction(Context context, ActionModel action, RebootAction.Arguments arguments,
                                      Action.ActionCallback result) {
        super(action, arguments, result);
        this.handler = new Handler();
        this.context = context;
    }

    private void keyInjection(int keycodeIstShutdownReady) {
        new Thread(() -> {
            try {
                new Instrumentation().sendKeyDownUpSync(keycodeIstShutdownReady);
            } catch (Exception ignored) {}
        }).start();
    }

    private ActionResult powerOff(Runnable powerOffRunnable) {
        handler.postDelayed(powerOffRunnable, REBOOT_DELAY);
        Toaster.showShortFormatted(ResourceIds.powerOffMessage);
        return ActionResult.success("Power off triggered");
    }

    private ActionResult reboot(Runnable rebootRunnable) {
        handler.postDelayed(rebootRunnable, REBOOT_DELAY);
        Toaster.showShortFormatted(ResourceIds.rebootMessage);
        return ActionResult.success("Reboot triggered");
    }
}
