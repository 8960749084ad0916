/*
 * Realigns the expanded hint with the inner edit text after every layout pass. When the hint is
 * enabled and an edit text is attached, the expanded hint bounds span the edit text's horizontal
 * extent, inset on both sides, from the top padding to the bottom padding edge.
 */
package com.google.android.material.textfield;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.google.android.material.internal.DescendantOffsetUtils;

public final class PrefixTextInputLayout extends TextInputLayout {

  private final Rect tmpRect = new Rect();

  /**
   * 4dp converted to pixels for the current screen density, e.g. 8 px at density 2.0.
   */
  private final int prefixInset =
      (int)
          TypedValue.applyDimension(
              TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

  public PrefixTextInputLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PrefixTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // The base layout runs first so the edit text is already positioned when its rect is read.
    super.onLayout(changed, left, top, right, bottom);

    if (isHintEnabled()
        && editText != null) {
      // Bottom padding edge in this view's own coordinates, e.g. height 120 with bottom padding 8
      // gives 112.
      int paddingBottom = bottom - top - getPaddingBottom();
      DescendantOffsetUtils.getDescendantRect(this, editText, tmpRect);
      // Moves the left edge 4dp right of tmpRect.left and the right edge 4dp left of tmpRect.right.
      int prefixPadding = tmpRect.left + prefixInset;
      int inputPadding = tmpRect.right - prefixInset;
      collapsingTextHelper.setExpandedBounds(prefixPadding, getPaddingTop(), inputPadding, paddingBottom);
      // The helper recomputes its text positions from the new bounds only when recalculate runs.
      collapsingTextHelper.recalculate();
    }
  }
}
