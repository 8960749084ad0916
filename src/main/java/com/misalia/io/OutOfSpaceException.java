/*
 * IOException reporting a shortage of storage, holding both byte counts as longs.
 */
package com.misalia.io;

import java.io.IOException;
import java.util.Locale;

public class OutOfSpaceException extends IOException {
  private final long available;
  private final long required;

  public OutOfSpaceException(long available, long required) {
    this.available = available;
    this.required = required;
  }

  @Override
  public String getMessage() {
    // The English locale fixes the grouping separator, so 1048576 prints as 1,048,576 whatever the
    // device locale.
    return String.format(Locale.ENGLISH, "Not enough space left on device, available: %1$,d bytes, required: %2$,d bytes.", available, required);
  }
}
