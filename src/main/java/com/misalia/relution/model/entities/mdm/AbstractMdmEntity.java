/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.misalia.relution.model.entities.mdm;

public abstract class AbstractMdmEntity {
}
