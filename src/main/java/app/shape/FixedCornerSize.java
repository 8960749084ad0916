/*
 * CornerSize that ignores the bounds and returns its stored value; equality and hashing depend
 * only on that value.
 */
package app.shape;

import android.graphics.RectF;

import java.util.Arrays;

public final class FixedCornerSize implements CornerSize {

  private final float size;

  public FixedCornerSize(float size) {
    this.size = size;
  }

  @Override
  public float getCornerSize(RectF bounds) {
    return size;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof FixedCornerSize)) {
      return false;
    }

    FixedCornerSize that = (FixedCornerSize) o;
    return size == that.size;

  }

  @Override
  public int hashCode() {
    // The float is boxed into a one-element array, so the hash follows Float.hashCode.
    return Arrays.hashCode(new Object[] {size});
  }
}
