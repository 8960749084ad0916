/*
 * Holds the outcome of one certificate policy run: a status code and the last error. Both fields
 * are volatile, so a value set by a background task is visible to threads that read it later.
 */
package com.misalia.relution.model.policies.results;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CertificatePolicyState {

  @Retention(RetentionPolicy.SOURCE)
  public @interface Status {

  }

  /**
   * Zero and one are install states; the negative codes mark a failure at download or at install.
   */
  public static final int STATUS_NOT_INSTALLED = 0;
  public static final int STATUS_INSTALLED = 1;
  public static final int STATUS_DOWNLOAD_FAILED = -1;
  public static final int STATUS_INSTALL_FAILED = -2;

  private volatile int status = STATUS_NOT_INSTALLED;
  private volatile Throwable error;

  public Throwable getError() {
    return error;
  }

  public int getStatus() {
    return status;
  }

  public void setError(Throwable error) {
    this.error = error;
  }

  public void setStatus(int status) {
    this.status = status;
  }
}
