/*
 * Detects the soft keyboard by watching the global layout passes of a root view. The keyboard
 * counts as shown when the visible window frame ends more than 15% of the root height above the
 * bottom. The listener registers itself on construction and stays registered until unregister is
 * called.
 */
package ui.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private final KeyboardCallback callback;
    private final List watchedViews = new ArrayList();

    private boolean keyboardOpen;
    private int lastBottom;

    public KeyboardVisibilityListener(View rootView, View firstView, KeyboardCallback callback) {
        this.rootView = rootView;
        this.watchedViews.add(firstView);
        this.callback = callback;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public boolean addView(View view) {
        return this.watchedViews.add(view);
    }

    public void unregister() {
        this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        this.rootView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = this.rootView.getRootView().getHeight();
        int screenBottom = rect.bottom;
        double keyboardHeight = (double) (screenHeight - screenBottom);
        // Example: a root height of 2000 and a visible bottom of 1200 give 800, which is above the
        // 300 threshold, so onKeyboardShown(1200) fires; it fires again only if the bottom moves
        // while the keyboard is open.
        if (keyboardHeight > ((double) screenHeight * 0.15D)) {
            if (!this.keyboardOpen || this.lastBottom != screenBottom) {
                this.keyboardOpen = true;
                this.callback.onKeyboardShown(screenBottom);
            }
        } else if (keyboardHeight <= (double) screenHeight * 0.15D && this.keyboardOpen) {
            // onKeyboardHidden fires once per open-to-closed transition.
            this.keyboardOpen = false;
            this.callback.onKeyboardHidden(screenBottom);
        }

        // Updated on every pass so the next call can detect a changed keyboard height.
        this.lastBottom = rect.bottom;
    }

    public interface KeyboardCallback {
        void onKeyboardShown(int keyboardTop);

        void onKeyboardHidden(int bottom);
    }
}
