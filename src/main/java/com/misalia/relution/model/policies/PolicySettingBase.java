/*
 * Declares an empty abstract class with no fields, methods or constructors of its own.
 */
package com.misalia.relution.model.policies;

public abstract class PolicySettingBase {}
