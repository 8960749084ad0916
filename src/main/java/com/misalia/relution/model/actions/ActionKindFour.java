/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package com.misalia.relution.model.actions;

public abstract class ActionKindFour {}
