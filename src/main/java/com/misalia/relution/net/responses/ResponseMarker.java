/*
 * Abstract class that declares no members, state or behavior.
 */
package com.misalia.relution.net.responses;

public abstract class ResponseMarker {
}
