/*
 * Holds two private constants, a permission name string and an integer, and no methods.
 */
package com.misalia.relution.model.actions;

public final class RebootActionKt {
   private static final String KNOX_CUSTOM_SYSTEM = "com.samsung.android.knox.permission.KNOX_CUSTOM_SYSTEM";
   private static final int REBOOT_PENDING = 1;
}
