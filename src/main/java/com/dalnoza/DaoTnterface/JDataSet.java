/*
 * Holds a table of string rows with optional column names and types, plus a parallel list of flag
 * rows. Cell, row and column accessors check indexes with the two range-check helpers. Name
 * lookups go through indexof, which trims and compares without regard to case. Flag access uses
 * the data-row index, so table and tableFlag line up only when rows are added with addRow(row,
 * flag) and removed with removeFullIndex.
 */
package com.dalnoza.DaoTnterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JDataSet implements Serializable {
	private String[] columnNames;// 列名数组
	private String[] columnTypeNames;// 列类型数组
	private List<String[]> table = new ArrayList<String[]>();// 基础数据
	private List<String[]> tableFlag = new ArrayList<String[]>();// 标记数据

	public JDataSet(String[] columnNames, String[] columnTypeNames) {
		this.columnNames = columnNames;
		this.columnTypeNames = columnTypeNames;
	}

	public JDataSet() {
	}

	public int getRowCount() {
		return this.table.size();
	}

	public String[] getColumnNames() {
		return columnNames;
	}

	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}

	public String[] getColumnTypeNames() {
		return columnTypeNames;
	}

	public void setColumnTypeNames(String[] columnTypeNames) {
		this.columnTypeNames = columnTypeNames;
	}

	/**
	 * Recreates the row list if it is null and returns the list itself, so changes a caller makes
	 * to it change this data set.
	 */
	public List<String[]> getTable() {
		if (this.table == null) {
			this.table = new ArrayList<String[]>();
		}
		return this.table;
	}

	/**
	 * Column names win over row width: with no names and a first row of 5 cells the count is 5,
	 * and with neither it is 0.
	 */
	public int getColumnCount() {
		if (this.columnNames != null) {
			return this.columnNames.length;
		}

		if (!this.table.isEmpty()) {
			return this.table.get(0).length;
		}
		return 0;
	}

	public String[] getRow(int rowIndex) {
		rowRangeCheck(rowIndex);
		return this.table.get(rowIndex);
	}

	private void rowRangeCheck(int rowIndex) {
		if ((rowIndex < 0) || (rowIndex >= this.table.size()))
			throw new IllegalArgumentException(
					"rowIndex overflow : " + rowIndex);
	}

	/**
	 * Needs columnNames to be set, since the bound is the number of names rather than the length
	 * of the row being read.
	 */
	private void columnRangeCheck(int columnIndex) {
		if ((columnIndex < 0) || (columnIndex >= this.columnNames.length))
			throw new IllegalArgumentException(
					"columnIndex overflow : ????" + columnIndex);
	}

	public void addRow(String[] row) {
		this.table.add(row);
	}

	public void addRow(String[] row, String[] flag) {
		this.table.add(row);
		this.tableFlag.add(flag);
	}

	public void removeRow(int rowIndex) {
		this.table.remove(rowIndex);
	}

	/**
	 * Keeps the slot but nulls it, so the indexes of later rows don't shift; getColumn returns
	 * null for such rows.
	 */
	public void clearRow(int rowIndex) {
		this.table.set(rowIndex, null);
	}

	public void removeFullIndex(int rowIndex) {
		this.table.remove(rowIndex);
		this.tableFlag.remove(rowIndex);
	}

	public void setCell(int rowIndex, int columnIndex, String value) {
		rowRangeCheck(rowIndex);
		String[] row = this.table.get(rowIndex);
		columnRangeCheck(columnIndex);

		row[columnIndex] = value;
	}

	/**
	 * The row index is checked against the size of table, so a flag row must exist at the same
	 * index.
	 */
	public void setCellFlag(int rowIndex, int columnIndex, String value) {
		rowRangeCheck(rowIndex);
		String[] row = this.tableFlag.get(rowIndex);
		columnRangeCheck(columnIndex);

		row[columnIndex] = value;
	}

	/**
	 * If no column matches the name, the call does nothing.
	 */
	public void setCell(int rowIndex, String columnName, String value) {
		int columnIndex = indexof(columnName.trim());
		if (columnIndex > -1)
			setCell(rowIndex, columnIndex, value);
	}

	public String getCell(int rowIndex, int columnIndex) {
		rowRangeCheck(rowIndex);
		String[] row = this.table.get(rowIndex);
		columnRangeCheck(columnIndex);

		return row[columnIndex];
	}

	public String getCellFlag(int rowIndex, int columnIndex) {
		rowRangeCheck(rowIndex);
		String[] row = this.tableFlag.get(rowIndex);
		columnRangeCheck(columnIndex);

		return row[columnIndex];
	}

	/**
	 * Returns "" when no column matches, whereas getColumn(String) returns null in the same case.
	 */
	public String getCell(int rowIndex, String columnName) {
		int columnIndex = indexof(columnName.trim());
		if (columnIndex > -1) {
			return getCell(rowIndex, columnIndex);
		}
		return "";
	}

	public String[] getColumn(int columnIndex) {
		columnRangeCheck(columnIndex);
		String[] column = new String[getRowCount()];
		for (int i = 0; i < column.length; i++) {
			column[i] = this.table.get(i) == null ? null : this.table.get(i)[columnIndex];
		}
		return column;
	}

	public String[] getColumn(String columnName) {
		int columnIndex = indexof(columnName.trim());
		if (columnIndex > -1) {
			return getColumn(columnIndex);
		}
		return null;
	}

	/**
	 * Returns the first match, so with duplicate names the earlier column wins; a stored name "
	 * Age" matches the lookup "age".
	 */
	private int indexof(String columnName) {
		for (int i = 0; i < this.columnNames.length; i++) {
			if (this.columnNames[i].trim().equalsIgnoreCase(columnName)) {
				return i;
			}
		}
		return -1;
	}
}
