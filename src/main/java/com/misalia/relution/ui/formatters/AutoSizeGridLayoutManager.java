package com.misalia.relution.ui.formatters;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import app.color.DisplayUtils;

public class AutoSizeGridLayoutManager extends GridLayoutManager {
    public AutoSizeGridLayoutManager(Context context, int width) {
        // The span count is fixed once here from the current screen width and is not recomputed
        // later.
        super(context, computeSpanCount(width));
    }

    // Number of spans of the given size that fit into the screen width
    private static int computeSpanCount(int verticalSpanSize) {
        // Rounds down, so a partial column never counts; for example a 1080 px screen with 300 px
        // spans gives 3 columns.
        return (int) Math.floor(
                (double) DisplayUtils.getScreenWidthPx() / (double) verticalSpanSize);
    }
}
