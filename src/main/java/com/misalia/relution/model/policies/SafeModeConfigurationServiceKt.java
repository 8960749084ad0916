/*
 * Holds the two fixed reason texts for the safe mode policy, one for the resolved state and one
 * for the violated state.
 */
package com.misalia.relution.model.policies;

public final class SafeModeConfigurationServiceKt {
  private final static String REASON_RESOLVED = "The app's database is accessible";
  private final static String REASON_VIOLATED = "The app is operating in in safe-mode";
}
