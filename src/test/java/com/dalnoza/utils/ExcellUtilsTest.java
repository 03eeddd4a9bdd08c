/*
 * Round-trip tests of ExcellUtils write rows to an .xls file, then read them back through
 * ReadExcell or through the excel sample program. Read rows are maps keyed Map0, Map1 and so on by
 * column position. The title row comes back as the first row.
 */
package com.dalnoza.utils;

import static org.junit.Assert.*;

import com.dalnoza.DaoTnterface.JDataSet;
import com.dalnoza.DaoTnterface.excel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ExcellUtilsTest {

	private final ExcellUtils excellUtils = new ExcellUtils();

	private Map<String, Object> row(String name, String amount) {
		// The keys equal the title strings given to Toexcell below.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("name", name);
		map.put("amount", amount);
		return map;
	}

	@Test
	public void excelPrintsTheThirdRowWithCommasStripped() throws Exception {
		// On Windows this names the D drive; elsewhere it makes a relative folder called "d:", so
		// "d:/ab.xls" still resolves.
		new File("d:").mkdirs();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		rows.add(row("a", "1,000"));
		rows.add(row("b", "2,345.5"));
		excellUtils.Toexcell("d:/ab.xls", "sheet", new String[] { "name", "amount" }, rows);

		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			excel.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		String printed = out.toString("UTF-8");
		// excel.main prints the third row, b, with the amount stripped of its thousands comma,
		// while the file itself still holds "2,345.5", as the next line shows.
		assertTrue(printed, printed.contains("Map0=b") && printed.contains("Map1=2345.5"));
		assertEquals("2,345.5", excellUtils.ReadExcell("d:/ab.xls", 0).get(2).get("Map1"));
	}

	@Test
	public void toexcellFromJDataSetPutsTitlesAboveTheData() {
		new File("d:").mkdirs();
		// Null flags are accepted for a data set without cell flags.
		JDataSet ds = new JDataSet(new String[] { "ID", "NAME" }, null);
		ds.addRow(new String[] { "1", "张三" });
		ds.addRow(new String[] { "2", "李四" });
		excellUtils.Toexcell("d:/ds.xls", "patients", new String[] { "编号", "姓名" }, ds);

		List<Map<String, Object>> rows = excellUtils.ReadExcell("d:/ds.xls", 0);
		assertEquals(3, rows.size());
		// The titles, not the column names ID and NAME, fill the sheet's first row.
		assertEquals("编号", rows.get(0).get("Map0"));
		assertEquals("姓名", rows.get(0).get("Map1"));
		assertEquals("张三", rows.get(1).get("Map1"));
		assertEquals("2", rows.get(2).get("Map0"));
	}
}
