/*
 * Stand-in for the MiPlatform server library, which no registry serves: a dataset column.
 * Type codes: 1 STRING, 2 INT, 4 DECIMAL, 8 DATE, 9 BLOB, 11 LONG.
 */
package com.tobesoft.platform.data;

public class ColumnInfo {

	private static final short[] CODES = { 1, 2, 4, 8, 9, 11 };
	private static final String[] NAMES = { "STRING", "INT", "DECIMAL", "DATE", "BLOB", "LONG" };

	private final String id;
	private final short type;
	private final int size;

	public ColumnInfo(String id, short type, int size) {
		this.id = id;
		this.type = type;
		this.size = size;
	}

	public String getColumnID() {
		return id;
	}

	public int getColumnSize() {
		return size;
	}

	public String getColumnTypeStr() {
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i] == type) return NAMES[i];
		}
		return NAMES[0];
	}

	/** The code of a type name as getColumnTypeStr gives it; STRING for an unknown name. */
	public static short typeOf(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(name)) return CODES[i];
		}
		return CODES[0];
	}
}
