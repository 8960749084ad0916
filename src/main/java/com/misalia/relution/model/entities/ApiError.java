/*
 * A HashMap from Integer keys to String values with no behaviour of its own.
 */
package com.misalia.relution.model.entities;

import java.util.HashMap;

public class ApiError extends HashMap<Integer, String> {
	private static final long serialVersionUID = 1L;
}
