/*
 * Immutable progress snapshot of a file transfer with a caller-supplied tag.
 */
package com.misalia.net;

import java.io.File;

public class NetworkError2 {
  public final String path;
  public final long total;
  public final long transferred;
  public final int percent;
  public final Object tag;

  public NetworkError2(File file, long total, long transferred, Object tag) {
    this.path = file.getAbsolutePath();
    // -1 when the total size is unknown
    this.percent = (int) ((total > 0) ? ((transferred * 100f) / total) : -1);
    this.total = total;
    this.transferred = transferred;
    this.tag = tag;
  }
}
