/*
 * Touch listener that lets a dialog react to touches falling outside a rectangle placed at a given
 * offset and sized like the content view. Touches inside are left to normal handling; touches
 * outside are copied, rewritten and handed to the dialog's own touch handling.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class DialogOutsideTouchListener implements View.OnTouchListener
{
    private final Dialog dialog;
    private final int touchSlop;
    private final int left;
    private final int top;

    public DialogOutsideTouchListener(Dialog dialog, Rect targetRect)
    {
        this.dialog = dialog;
        this.left = targetRect.left;
        this.top = targetRect.top;

        Context context = dialog.getContext();
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent)
    {
        final View decorView = view.findViewById(android.R.id.content);

        // The frame is the target rect's top-left shifted by the content view's position, with the
        // content view's size; for example, target left 100, content left 0 and width 300 give x
        // from 100 to 400.
        final int left = this.left + decorView.getLeft();
        final int right = left + decorView.getWidth();
        final int top = this.top + decorView.getTop();
        final int bottom = top + decorView.getHeight();

        final RectF frame = new RectF(left, top, right, bottom);

        if (frame.contains(motionEvent.getX(), motionEvent.getY()))
        {
            // Returning false leaves the event to the view's own handling.
            return false;
        } else
        {
            MotionEvent cpy = MotionEvent.obtain(motionEvent);

            if (cpy.getAction() == MotionEvent.ACTION_UP)
            {
                cpy.setAction(MotionEvent.ACTION_OUTSIDE);
            }

            // On older platforms, send a down event placed outside the window beyond the touch slop
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            {
                cpy.setAction(MotionEvent.ACTION_DOWN);
                cpy.setLocation(-(touchSlop + 1), -(touchSlop + 1));
            }

            view.performClick();
            return dialog.onTouchEvent(cpy);
        }
    }
}
