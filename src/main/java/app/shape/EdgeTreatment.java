/*
 * Default edge: hands the length to ShapePath.m and reports isEdgeCurved as false.
 */
package app.shape;

public class EdgeTreatment {

  public void addEdgeLine(float length, float center, float interpolation, ShapePath shapePath) {
    shapePath.m(length, 0);
  }

  boolean isEdgeCurved() {
    return false;
  }
}
