/*
 * Signals a hash mismatch as an IOException, keeping the algorithm id and both hash strings and
 * building the readable message only when getMessage is called.
 */
package com.misalia.io;

import java.io.IOException;

public class InvalidHashCodeException extends IOException {
  private final int algorithmId;
  private final String actualHash;
  private final String expectedHash;

  public InvalidHashCodeException(int algorithmId, String expectedHash, String actualHash) {
    this.algorithmId = algorithmId;
    this.expectedHash = expectedHash;
    this.actualHash = actualHash;
  }

  private static String algorithmName(int algorithmId) {
    switch (algorithmId) {
      case 0:
        return "MD5";
      case 1:
        return "SHA-1";
      case 2:
        return "SHA-2";
      case 3:
        return "SHA-256";

      default:
        return "<none>";
    }
  }

  @Override
  public String getMessage() {
    return String.format("The %1$s hash code \"%3$s\" does not match the expected value \"%2$s\"", algorithmName(algorithmId), expectedHash, actualHash);
  }
}
