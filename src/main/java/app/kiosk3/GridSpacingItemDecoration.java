/*
 * Item decoration for a grid that splits horizontal spacing across columns and adds top spacing to
 * every row after the first.
 */
package app.kiosk3;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int topSpacing;
    private final int spanCount;

    public GridSpacingItemDecoration(int spacing, int topSpacing, int spanCount) {
        this.spacing = spacing;
        this.topSpacing = topSpacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        float column = (float)(position % this.spanCount);
        // With spacing 12 and 3 columns, columns 0, 1 and 2 get left/right offsets of 12/4, 8/8
        // and 4/12. Each gap between neighbours then adds up to 12, and both outer edges also get
        // 12.
        outRect.left = Math.round((float)this.spacing * (1.0F - column / (float)this.spanCount));
        outRect.right = Math.round((float)this.spacing * ((column + 1.0F) / (float)this.spanCount));
        if (parent.getChildAdapterPosition(view) >= this.spanCount) {
            outRect.top = this.topSpacing;
        }

    }
}
