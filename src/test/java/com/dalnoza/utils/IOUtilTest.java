/*
 * Tests IOUtil's file helpers in folders under io-test in the working directory: whole-file UTF-8
 * write and read, line appends with numbered reads, and listing, renaming and deleting files.
 */
package com.dalnoza.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;

public class IOUtilTest {

	private File dir(String name) {
		File dir = new File("io-test/" + name);
		dir.mkdirs();
		return dir;
	}

	@Test
	public void writeThenReadGivesUtf8TextBack() throws Exception {
		StringBuilder text = new StringBuilder();
		// 600 lines of 12 UTF-8 bytes each make 7200 bytes, so a read done in chunks would have to
		// join them without splitting multibyte characters.
		for (int i = 0; i < 600; i++) {
			text.append("数据 data\n");
		}
		String path = new File(dir("rw"), "a.txt").getPath();
		IOUtil.write(path, text.toString());
		assertEquals(text.toString(), IOUtil.read(path));
	}

	@Test
	public void appendlineEndsWithCrlfAndReadlineCountsFromZero() throws Exception {
		String path = new File(dir("lines"), "b.txt").getPath();
		// With the third argument false, the first call leaves only its own line, as the exact
		// text below requires even on a rerun; true adds to the file. Each call ends its line with
		// CRLF.
		IOUtil.appendline(path, "first", false, true);
		IOUtil.appendline(path, "second", true, true);
		assertEquals("first\r\nsecond\r\n", IOUtil.read(path));
		// Keys are zero-based line numbers, and the values have the CRLF removed.
		Map<Integer, String> lines = IOUtil.readline(path);
		assertEquals(2, lines.size());
		assertEquals("first", lines.get(0));
		assertEquals("second", lines.get(1));
	}

	@Test
	public void getFileslistMatchesSuffixAndSkipsFolders() throws Exception {
		File dir = dir("list");
		// A folder whose name ends in .txt must not be listed.
		new File(dir, "folder.txt").mkdir();
		IOUtil.write(new File(dir, "x.log").getPath(), "x");
		IOUtil.write(new File(dir, "y.log").getPath(), "y");
		assertTrue(IOUtil.renameTofile(new File(dir, "x.log").getPath(), new File(dir, "x.txt").getPath()));
		IOUtil.delFile(new File(dir, "y.log").getPath());
		ArrayList<String> txt = IOUtil.getFileslist(dir.getPath(), ".txt");
		assertEquals(1, txt.size());
		// The listed paths are absolute.
		assertEquals(new File(dir, "x.txt").getAbsolutePath(), txt.get(0));
		// After the rename and the delete, no .log file is left.
		assertTrue(IOUtil.getFileslist(dir.getPath(), ".log").isEmpty());
	}
}
