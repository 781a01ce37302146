/*
 * Stand-in for the MiPlatform server library, which no registry serves: a table of columns and
 * rows. A cell holds whatever value was set (String, Integer, Long, Double, Date, byte[] or
 * null); getColumn gives it as a Variant.
 */
package com.tobesoft.platform.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dataset {

	private final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
	private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

	/** The stand-in writes every dataset in its response's charset, so this keeps nothing. */
	public void setCharset(String charset) {
	}

	public void addColumn(String id, short type, int size) {
		columns.add(new ColumnInfo(id, type, size));
	}

	/** Appends an empty row and gives its index. */
	public int appendRow() {
		rows.add(new HashMap<String, Object>());
		return rows.size() - 1;
	}

	public void setColumn(int row, String id, Object value) {
		rows.get(row).put(id, value);
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columns.size();
	}

	/** The id of the column at index, or null where there is none. */
	public String getColumnId(int index) {
		return index < columns.size() ? columns.get(index).getColumnID() : null;
	}

	public ColumnInfo getColumnInfo(int index) {
		return columns.get(index);
	}

	/** The cell of the column named id, or null where no column has that id. */
	public Variant getColumn(int row, String id) {
		for (ColumnInfo column : columns) {
			if (column.getColumnID().equals(id)) return new Variant(rows.get(row).get(id));
		}
		return null;
	}

	/** The cell at the column index; empty where it was never set. */
	public Variant getColumn(int row, int index) {
		return new Variant(rows.get(row).get(getColumnId(index)));
	}
}
