/*
 * Stand-in for the MiPlatform server library, which no registry serves: the variables of a
 * request or a reply, by id in the order added. An absent or empty value reads as null, or as 0
 * for the numeric getters.
 */
package com.tobesoft.platform.data;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class VariableList {

	private final Map<String, Variable> variables = new LinkedHashMap<String, Variable>();

	public void add(String id, Object value) {
		variables.put(id, new Variable(id, value));
	}

	public void addStr(String id, String value) {
		add(id, value);
	}

	public Variable get(String id) {
		return variables.get(id);
	}

	public Variant getValue(String id) {
		return get(id);
	}

	public Map<String, Variable> getVariableMap() {
		return variables;
	}

	public String getValueAsString(String id) {
		Variable variable = get(id);
		return variable == null ? null : variable.getString();
	}

	public int getValueAsInteger(String id) {
		String text = text(id);
		return text == null ? 0 : Integer.parseInt(text);
	}

	public double getValueAsDouble(String id) {
		String text = text(id);
		return text == null ? 0 : Double.parseDouble(text);
	}

	public BigDecimal getValueAsCurrency(String id) {
		String text = text(id);
		return text == null ? null : new BigDecimal(text);
	}

	/** Reads the texts yyyyMMdd and yyyyMMddHHmmss. */
	public Date getValueAsDate(String id) {
		Variable variable = get(id);
		if (variable != null && variable.getObject() instanceof Date) return (Date) variable.getObject();
		String text = text(id);
		if (text == null) return null;
		SimpleDateFormat format = new SimpleDateFormat(text.length() == 8 ? "yyyyMMdd" : "yyyyMMddHHmmss");
		format.setLenient(false);
		try {
			return format.parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException(id + " is no date: " + text, e);
		}
	}

	public byte[] getValueAsByteArray(String id) {
		Variable variable = get(id);
		if (variable != null && variable.getObject() instanceof byte[]) return (byte[]) variable.getObject();
		String text = text(id);
		return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
	}

	private String text(String id) {
		String text = getValueAsString(id);
		return text == null || text.trim().isEmpty() ? null : text.trim();
	}
}
