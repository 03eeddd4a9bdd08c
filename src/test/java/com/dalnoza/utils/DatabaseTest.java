/*
 * Integration tests run DButils, DalnozaUtils, GetDataSource and GetQueryRunner against the
 * database set up by the dbcp properties resources. They also run two sample programs and check
 * what they print or write. Each test resets dt_tb_patient through the patients helper. The call
 * test registers an H2 alias that points at addPatient, so the database must be H2.
 */
package com.dalnoza.utils;

import static org.junit.Assert.*;

import com.dalnoza.DaoTnterface.JDataSet;
import com.dalnoza.DaoTnterface.test01;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.sf.json.JSONArray;

import org.junit.Test;

public class DatabaseTest {

	private final DButils db = new DButils();

	/** The stored procedure of executeCall, made an H2 alias by the test. */
	public static void addPatient(Connection conn, int id, String name) throws SQLException {
		// H2 fills the Connection parameter with the calling session's connection, so only the id
		// and name come from the CALL arguments.
		PreparedStatement ps = conn.prepareStatement("insert into dt_tb_patient(id,name) values(?,?)");
		ps.setInt(1, id);
		ps.setString(2, name);
		ps.executeUpdate();
	}

	private void patients(int count) {
		// Clearing the table first makes each test start from exactly count rows, with ids 1 to
		// count and names p1 to pN; the false flag marks an update rather than a query.
		assertTrue(db.execute("delete from dt_tb_patient", null, false));
		for (int i = 1; i <= count; i++) {
			assertTrue(db.execute("insert into dt_tb_patient(id,name) values(?,?)", new Object[] { i, "p" + i }, false));
		}
	}

	@Test
	public void test01PrintsThePatientsAsJson() throws Exception {
		patients(2);
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Captures stdout in UTF-8 while test01 runs; the finally block puts it back even if main
		// throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			test01.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		String json = out.toString("UTF-8");
		// The output may have text before the JSON, so parsing starts at the first bracket.
		JSONArray printed = JSONArray.fromObject(json.substring(json.indexOf('[')));
		assertEquals(2, printed.size());
		assertEquals("p2", printed.getJSONObject(1).getString("NAME"));
		// This count reaches the rows through the /dbcpbak.properties pool, so it is 2 only if
		// that pool reaches the same table that patients filled.
		assertEquals(2, DalnozaUtils.getMap("select * from dt_tb_patient", null, "/dbcpbak.properties").size());
	}

	@Test
	public void testImportsTheExportFile() throws Exception {
		// Builds an export of three samples. Each has a SAMPLE block whose filler lines put Date
		// and Time in the seventh and eighth places, a COMPOUND block and a RESULTS row of fifteen
		// tab-separated fields. Each also has three functions, each with an MS block, a
		// chromatogram and a trace.
		StringBuilder f = new StringBuilder();
		for (int s = 1; s <= 3; s++) {
			f.append("[SAMPLE]\n{\nIndex\t" + s + "\nWell\tA" + s + "\nFileName\tS00" + s + "\n");
			for (int k = 5; k <= 17; k++) {
				f.append(k == 7 ? "Date\t06-Feb-14\n" : k == 8 ? "Time\t10:00:00\n" : "Job\tx\n");
			}
			f.append("ProcessDate\t07-Feb-14\nProcessTime\t11:00:00\n}\n");
			f.append("[COMPOUND]\n{\nName\tC" + s + "\nMass\t1" + s + "0\n}\n[FUNCTION]\n{\n}\n");
			f.append("[RESULTS]\n{\nR" + s + "\t1\t2\t3\t4\t5\t6\t7\t8\t9\t10\t11\t12\t13\t14\n}\n");
			for (int m = 1; m <= 3; m++) {
				// each function holds one MS block and one trace, with a blank line in both
				f.append((m > 1 ? "[FUNCTION]\n" : "") + "[MS]\n{\n" + m + "00.5 " + s + "\n\n" + m + "01.5 7\n}\n[CHROMATOGRAM]\n{\n1.0 2\n}\n");
				f.append("[TRACE]\n{\n" + m + ".25 " + s + "\n\n" + m + ".75 9\n}\n");
			}
		}
		// On Windows this names the D drive; elsewhere it makes a relative folder called "d:", so
		// the same path still works.
		new File("d:").mkdirs();
		IOUtil.write("d:/ntf.txt", f.toString());
		// Emptying the target table first lets the ordered query below see only the three imported
		// samples.
		assertTrue(db.execute("delete from QC_TB_MSMSDATAEXTEND", null, false));

		com.dalnoza.DaoTnterface.Test.main(new String[0]);

		// each sample is written with its own data, the last one at the end of the file
		JDataSet rows = db.getJDataSet("select * from QC_TB_MSMSDATAEXTEND order by SAMPLECODE", null, true, false);
		assertArrayEquals(new String[] { "S001", "S002", "S003" }, rows.getColumn("SAMPLECODE"));
		// Trace lines fill CHART1 columns and MS lines CHART2 columns as x/y pairs in file order,
		// with the blank line skipped: sample 1's trace lines "1.25 1" and "1.75 9" give this
		// text.
		assertEquals("[{x:1.25,y:1},{x:1.75,y:9}]", rows.getCell(0, "MRM24CHART1"));
		assertEquals("[{x:3.25,y:3},{x:3.75,y:9}]", rows.getCell(2, "MRM21CHART1"));
		assertEquals("[{x:100.5,y:1},{x:101.5,y:7}]", rows.getCell(0, "MRM21CHART2"));
		assertEquals("[{x:300.5,y:2},{x:301.5,y:7}]", rows.getCell(1, "MRM23CHART2"));
		// Sample 2's COMPOUND pairs come back as Name:value joined by commas, with the mass built
		// as "1" + 2 + "0" = 120.
		assertEquals("Name:C2,Mass:120", rows.getCell(1, "COMPOUND"));
	}

	@Test
	public void executeUpdatesBatchesAndCalls() throws Exception {
		patients(1);
		// With true the call is a query and returns whether any row matched: id 1 exists, id 9
		// does not.
		assertTrue(db.execute("select * from dt_tb_patient where id=?", new Object[] { 1 }, true));
		assertFalse(db.execute("select * from dt_tb_patient where id=?", new Object[] { 9 }, true));
		assertTrue(db.execute(GetDataSource.getConnection(), "update dt_tb_patient set name=? where id=?", new Object[] { "q", 1 }, false));
		// Inserting id 1 again fails, and the failure comes back as false rather than as an
		// exception.
		assertFalse(db.execute("insert into dt_tb_patient(id,name) values(?,?)", new Object[] { 1, "dup" }, false));

		// An empty string among the statements does not make the batch fail.
		assertTrue(db.executeBatch(new String[] { "insert into dt_tb_patient(id,name) values(2,'b')", "",
				"insert into dt_tb_patient(id,name) values(3,'c')" }));
		// The second statement fails, and the count of 3 below (ids 1, 2 and 3) shows id 4 was not
		// kept either, so a batch commits all or nothing.
		assertFalse(db.executeBatch(new String[] { "insert into dt_tb_patient(id,name) values(4,'d')",
				"insert into dt_tb_patient(id,name) values(1,'dup')" }));
		// getRowCount accepts a bare from clause.
		assertEquals(3, db.getRowCount("from dt_tb_patient"));
		// A full select with stray characters before from is also counted right, giving 1 for name
		// 'q'; the question mark becomes a literal because no parameters are passed.
		assertEquals(1, db.getRowCount("select * @#from dt_tb_patient where name=?".replace("?", "'q'")));

		// "if not exists" lets the alias survive reruns against the same database.
		db.execute("create alias if not exists ADD_PATIENT for \"" + DatabaseTest.class.getName() + ".addPatient\"", null, false);
		// executeCall takes the procedure name and its arguments; the select after it proves the
		// row was written.
		assertTrue(db.executeCall("ADD_PATIENT", new Object[] { 5, "e" }));
		assertTrue(db.execute("select * from dt_tb_patient where id=? and name=?", new Object[] { 5, "e" }, true));

		// getDbcpConnection keeps one pool: with all of it held, the batch fails and returns false
		Connection[] held = new Connection[20];
		// Twenty connections are taken to drain the whole pool; if the pool were larger, the batch
		// would succeed and the assertion would fail.
		for (int i = 0; i < held.length; i++) {
			held[i] = GetDataSource.getDbcpConnection();
		}
		try {
			assertFalse(db.executeBatch(new String[] { "delete from dt_tb_patient" }));
		} finally {
			// Closing them in finally returns them to the pool for later tests, even when the
			// assertion fails.
			for (Connection c : held) {
				c.close();
			}
		}
	}

	@Test
	public void queriesAndPages() throws Exception {
		patients(5);
		// Keys come back upper-case (NAME) because H2 reports unquoted identifiers that way.
		JSONArray all = db.getSqlToJson("select id, name from dt_tb_patient where id>? order by id", new Object[] { 1 }, false);
		assertEquals(4, all.size());
		assertEquals("p2", all.getJSONObject(0).getString("NAME"));

		JDataSet ds = db.getJDataSet("select id, name from dt_tb_patient order by id", null, true, false);
		assertArrayEquals(new String[] { "ID", "NAME" }, ds.getColumnNames());
		assertEquals("p5", ds.getCell(4, "name"));

		// The arguments are columns, table, page, page size, order and an extra condition; page 2
		// of size 2 ordered by ID gives rows 3 and 4, so pages count from 1.
		assertArrayEquals(new String[] { "3", "4" }, db.getJDataSetAsPager("ID,NAME", "dt_tb_patient", 2, 2, "ID", null).getColumn("ID"));
		// The extra condition starts with "and", so it is added to a where clause: without id 1,
		// the sorted names p2 to p5 give p4 and p5 on page 2.
		JSONArray page = db.getJSONArrayAsPager("NAME", "dt_tb_patient", 2, 2, "NAME", "and id<>1");
		assertEquals(2, page.size());
		assertEquals("p5", page.getJSONObject(1).getString("NAME"));
		// The order text may carry a direction: page 1 by ID desc gives 5 and 4.
		assertArrayEquals(new String[] { "5", "4" }, db.getJDataSetAsPager("ID,NAME", "dt_tb_patient", 1, 2, "ID desc", null).getColumn("ID"));
		// Query errors reach the caller as SQLException instead of an empty result.
		assertThrows(SQLException.class, () -> db.getSqlToJson("select * from no_such_table", null, false));
		// The time is formatted as yyyy-MM-dd HH:mm:ss.
		assertTrue(DButils.getCurDateTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void dataSourcesConnect() throws Exception {
		// Every way of reaching a data source must give a live connection, and each is closed at
		// once so pooled ones go back.
		Connection[] connections = { GetDataSource.getGS().getDS().getConnection(),
				GetDataSource.getGS("/dbcpbak.properties").getDS().getConnection(),
				GetDataSource.dbcpSources().getConnection(), GetDataSource.getDataSource("").getConnection(),
				GetDataSource.getDbcpConnection(), GetDataSource.getConnection() };
		for (Connection c : connections) {
			assertTrue(c.isValid(1));
			c.close();
		}
		// Two lookups with the same path give runners on the same DataSource object.
		assertSame(GetQueryRunner.getQRunner("/dbcp.properties").getQr().getDataSource(),
				GetQueryRunner.getQRunner("/dbcp.properties").getQr().getDataSource());
	}
}
