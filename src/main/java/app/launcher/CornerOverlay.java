/*
 * Builds window parameters for a transparent application-overlay window that is one pixel wide and
 * as tall as the screen, pinned to the top corner on the end side, and never takes key focus.
 */
package app.launcher;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class CornerOverlay extends OverlayView {

    public CornerOverlay(Context ctx) {
        super(ctx);
    }

    private int getType() {
        return LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    @Override
    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = getType();
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.TOP | Gravity.END;
        // A one-pixel width combined with a MATCH_PARENT height gives a thin strip running down
        // the whole edge.
        params.width = 1;
        params.height = LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSPARENT;
        return params;
    }
}
