/*
 * Stand-in for the MiPlatform server library, which no registry serves: a named value.
 */
package com.tobesoft.platform.data;

public class Variable extends Variant {

	private final String id;

	public Variable(String id, Object value) {
		super(value);
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
