/*
 * Stand-in for the MiPlatform server library, which no registry serves: one value of a variable
 * or a dataset cell. Its text is "" for null and yyyyMMddHHmmss for a Date.
 */
package com.tobesoft.platform.data;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Variant {

	private final Object value;

	public Variant(Object value) {
		this.value = value;
	}

	public Object getObject() {
		return value;
	}

	/** The text, or null where there is no value. */
	public String getString() {
		if (value == null) return null;
		if (value instanceof Date) return new SimpleDateFormat("yyyyMMddHHmmss").format((Date) value);
		if (value instanceof byte[]) return new String((byte[]) value, StandardCharsets.UTF_8);
		return value.toString();
	}

	public String asString() {
		String text = getString();
		return text == null ? "" : text;
	}

	public String toString() {
		return asString();
	}
}
