/*
 * addCornerBySize turns a CornerSize and the bounds into a radius and passes it on to the
 * subclass's addCornerArc.
 */
package app.shape;

import android.graphics.RectF;

public abstract class CornerTreatment {
  public void addCornerBySize(ShapePath shapePath, float angle, float interpolation, RectF bounds, CornerSize size) {
    addCornerArc(shapePath, angle, interpolation, size.getCornerSize(bounds));
  }
  public abstract void addCornerArc(ShapePath shapePath, float angle, float interpolation,
      float radius);
}
