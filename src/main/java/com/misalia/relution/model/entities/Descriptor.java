/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.misalia.relution.model.entities;

public abstract class Descriptor
{
}
