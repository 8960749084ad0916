/*
 * Clamps an int into an inclusive range, e.g. clamp(12, 0, 10) returns 10; a min greater than max
 * throws IllegalArgumentException.
 */
package app.math;

import com.google.common.base.Preconditions;

public abstract class Ints extends IntsBase {

    public static int clamp(int value, int min, int max) {
        Preconditions.checkArgument(min <= max, "min (%s) must be less than or equal to max (%s)", min, max);
        return Math.min(Math.max(value, min), max);
    }

}
