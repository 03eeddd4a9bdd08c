/*
 * Unit tests of JDataSet's lookups by index and by name, row removal and range checks, built on a
 * three-row, two-column fixture whose cell flags run parallel to the values.
 */
package com.dalnoza.DaoTnterface;

import static org.junit.Assert.*;

import org.junit.Test;

public class JDataSetTest {

	private JDataSet threeRows() {
		// The second column name carries spaces, so the lookups below show that names match after
		// trimming and without regard to case.
		JDataSet ds = new JDataSet(new String[] { "ID", " Name " }, new String[] { "INT", "VARCHAR" });
		for (int i = 1; i <= 3; i++) {
			ds.addRow(new String[] { "" + i, "n" + i }, new String[] { "f" + i, "g" + i });
		}
		return ds;
	}

	@Test
	public void cellsAndColumnsByIndexAndName() {
		JDataSet ds = threeRows();
		assertEquals(2, ds.getColumnCount());
		assertEquals("n2", ds.getCell(1, 1));
		assertEquals("n2", ds.getCell(1, " name"));
		// A missing name gives an empty cell but a null column.
		assertEquals("", ds.getCell(1, "missing"));
		assertArrayEquals(new String[] { "1", "2", "3" }, ds.getColumn("id"));
		assertNull(ds.getColumn("missing"));
		ds.setCell(0, "NAME", "z");
		assertArrayEquals(new String[] { "1", "z" }, ds.getRow(0));
	}

	@Test
	public void removeFullIndexKeepsFlagsAligned() {
		JDataSet ds = threeRows();
		// Removing row 0 shifts the later rows up, and their flags move with them.
		ds.removeFullIndex(0);
		assertEquals(2, ds.getRowCount());
		assertEquals("n2", ds.getCell(0, 1));
		assertEquals("g2", ds.getCellFlag(0, 1));
		ds.clearRow(0);
		// clearRow nulls the values but keeps the row, so the column still has two entries.
		assertArrayEquals(new String[] { null, "3" }, ds.getColumn(0));
	}

	@Test
	public void outOfRangeIsRefused() {
		JDataSet ds = threeRows();
		assertThrows(IllegalArgumentException.class, () -> ds.getRow(3));
		assertThrows(IllegalArgumentException.class, () -> ds.getCell(-1, 0));
		assertThrows(IllegalArgumentException.class, () -> ds.getColumn(2));
	}
}
