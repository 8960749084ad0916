/*
 * Adds and removes any view as a full-screen, transparent application-overlay window through the
 * system WindowManager. Each show call builds fresh parameters: the window is anchored at the
 * top-left, never focusable, and passes touches outside the view on to the windows below. hide
 * expects the same view that was earlier passed to show.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class OverlayWindow {
    private final WindowManager windowManager;

    public OverlayWindow(Context ctx) {
        this.windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    }

    private WindowManager.LayoutParams createLayoutParams() {
        LayoutParams params = new LayoutParams();
        params.type = getType();
        params.flags = getFlags();
        params.gravity = getGravity();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSPARENT;
        return params;
    }

    /**
     * NOT_TOUCH_MODAL lets touches outside the view reach other windows, and LAYOUT_IN_SCREEN
     * places the window against the whole screen.
     */
    private int getFlags() {
        return LayoutParams.FLAG_NOT_FOCUSABLE |
                LayoutParams.FLAG_NOT_TOUCH_MODAL |
                LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    /**
     * Physical LEFT, not START, so the anchor stays on the left in right-to-left layouts.
     */
    @SuppressLint("RtlHardcoded")
    private int getGravity() {
        return Gravity.TOP | Gravity.LEFT;
    }

    private int getType() {
        return LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    public void show(View overlay) {
        WindowManager.LayoutParams overlayParams = createLayoutParams();
        windowManager.addView(overlay, overlayParams);
    }

    public void hide(View overlay) {
        windowManager.removeView(overlay);
    }
}
