/*
 * Wraps a CornerSize and shifts its result by a fixed amount, never below zero. The constructor
 * flattens nested wrappers, so equals and hashCode compare the innermost delegate and the summed
 * adjustment.
 */
package app.shape;

import android.graphics.RectF;

import java.util.Arrays;

public final class AdjustedCornerSize implements CornerSize {

  private final CornerSize delegate;
  private final float adjustment;

  public AdjustedCornerSize(float adjustment, CornerSize delegate) {
    // Fold nested adjustments into this one.
    while (delegate instanceof AdjustedCornerSize) {
      adjustment += ((AdjustedCornerSize) delegate).adjustment;
      delegate = ((AdjustedCornerSize) delegate).delegate;
    }

    this.delegate = delegate;
    this.adjustment = adjustment;
  }

  @Override
  public float getCornerSize(RectF bounds) {
    // For a delegate size of 4 and an adjustment of -6, the sum is -2 and the result is clamped to
    // 0.
    return Math.max(0, delegate.getCornerSize(bounds) + adjustment);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof AdjustedCornerSize)) {
      return false;
    }

    AdjustedCornerSize that = (AdjustedCornerSize) o;
    return delegate.equals(that.delegate) && adjustment == that.adjustment;

  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {delegate, adjustment});
  }
}
