/*
 * Memberless annotation retained only in source, absent from compiled classes.
 */
package com.misalia.relution.model.actions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NetworkType { }
