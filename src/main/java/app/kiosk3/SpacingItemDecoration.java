/*
 * Item decoration that gives every item the same fixed pixel insets on all four sides. The factory
 * methods take dp values and convert them to pixels through DisplayUtils.dpToPx before building
 * the decoration.
 */
package app.kiosk3;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.color.DisplayUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private final int top;
    private int right;
    private final int bottom;

    /**
     * Two-value form: left also serves as right, and top as bottom.
     */
    public SpacingItemDecoration(int left, int top) {
        this.left = left;
        this.top = top;
        this.right = left;
        this.bottom = top;
    }

    public SpacingItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static SpacingItemDecoration symmetric(float horizontalDp, float verticalDp) {
        return new SpacingItemDecoration(DisplayUtils.dpToPx(horizontalDp), DisplayUtils.dpToPx(verticalDp));
    }

    public static SpacingItemDecoration fromEdges(float leftDp, float topDp, float rightDp, float bottomDp) {
        return new SpacingItemDecoration(DisplayUtils.dpToPx(leftDp), DisplayUtils.dpToPx(topDp), DisplayUtils.dpToPx(rightDp), DisplayUtils.dpToPx(bottomDp));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // All four offsets are overwritten afterwards, so whatever the base call set is replaced.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = this.left;
        outRect.top = this.top;
        outRect.right = this.right;
        outRect.bottom = this.bottom;
    }
}
