/*
 * HDMI output modes, with a cached Kotlin EnumEntries list of all constants in declaration order.
 */
package com.misalia.relution.model.policies;

import kotlin.enums.EnumEntries;

public enum HdmiOutputMode {
  AUTO,
  HDMI_2K_60,
  HDMI_4K_30,
  HDMI_4K_60;

  /**
   * Built once from values() when the class loads, and returned unchanged by getEntries.
   */
  private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
