/*
 * Static helpers for file IO: null-tolerant quiet closing, whole-file UTF-8 reading and writing,
 * line appends, deletion, renaming, suffix-filtered listing of one directory, and line-numbered
 * reading into a map. Each method opens and closes its own stream, and none keeps state between
 * calls.
 */
package com.dalnoza.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * IO的工具类
 * 
 */

public class IOUtil {

	/**
	 * 关闭输入流
	 * 
	 * @param is
	 *            传入InputStream
	 */
	public static void close(InputStream is) {
		// A null argument does nothing and an IOException from close is swallowed, so callers can
		// use these in cleanup without a null check or try block.
		if (null != is) {
			try {
				is.close();
			} catch (IOException e) { // ignore
			}
		}
	}

	/**
	 * 关闭输出流
	 * 
	 * @param os
	 *            传入OutputStream
	 */
	public static void close(OutputStream os) {
		if (null != os) {
			try {
				os.close();
			} catch (IOException e) { // ignore
			}
		}
	}

	/**
	 * 关闭Reader
	 * 
	 * @param reader
	 *            传入Reader
	 */
	public static void close(Reader reader) {
		if (null != reader) {
			try {
				reader.close();
			} catch (IOException e) { // ignore
			}
		}
	}

	/**
	 * 将内容写入指定位置的文件
	 * 
	 * @param path
	 *            文件路径
	 * @param content
	 *            写入的内容
	 * @throws IOException
	 */
	public static void write(String path, String content) throws IOException {
		// FileOutputStream without an append flag truncates an existing file, so the file ends up
		// holding exactly content, encoded as UTF-8.
		OutputStreamWriter bos = new OutputStreamWriter(
				new FileOutputStream(path), "UTF-8");
		bos.write(content);
		bos.close();
	}

	/**
	 * 向文件写入内容,可选择追加写入及是否以\r\n结尾
	 * 
	 * @param path
	 * @param content
	 * @param append
	 * @param endwithrn
	 * @throws IOException
	 */
	public static void appendline(String path, String content, boolean append,
			boolean endwithrn) throws IOException {
		// FileWriter uses the platform default charset, unlike write and read, which fix UTF-8.
		// With append set to false, the file's old contents are replaced.
		FileWriter writer = new FileWriter(path, append);
		writer.write(content);
		if (endwithrn)
			writer.write("\r\n");
		writer.close();
	}

	/**
	 * 删除文件
	 * 
	 * @param path
	 *            路径
	 * @throws IOException
	 */
	public static void delFile(String path) throws IOException {
		File delfile = new File(path);
		delfile.delete();
	}

	/**
	 * 读取指定位置文件的内容
	 * 
	 * @param path
	 *            位置
	 * @return
	 * @throws IOException
	 */
	public static String read(String path) throws IOException {
		StringBuffer content = new StringBuffer();
		char[] buff = new char[1024];

		InputStreamReader bis = new InputStreamReader(new FileInputStream(path),
				"UTF-8");
		// Reads in 1024-char chunks until read returns -1. A 2500-char file arrives as 1024, 1024
		// and 452 chars, and an empty file yields an empty string.
		int read = bis.read(buff);

		while (read != -1) {
			String str = new String(buff, 0, read);
			content.append(str);
			read = bis.read(buff);
		}
		bis.close();
		return content.toString();
	}

	/**
	 * 改文件名
	 * 
	 * @param oldpath
	 * @param newpath
	 * @return
	 */
	public static boolean renameTofile(String oldpath, String newpath) {
		File oldFile = new File(oldpath);
		File newFile = new File(newpath);
		boolean isSuccess = oldFile.renameTo(newFile);
		return isSuccess;
	}

	/**
	 * 根据指定的后缀,从指定的目录中获取文件的绝对路径
	 * 
	 * @param filepath
	 * @param endwith
	 * @return
	 */
	public static ArrayList<String> getFileslist(String filepath, String endwith) {
		ArrayList<String> flist = new ArrayList<String>();

		File root = new File(filepath);
		// listFiles returns null when filepath is not a readable directory, and the loop then
		// throws NullPointerException. Only direct children are examined; subdirectories are
		// skipped, not searched.
		File[] files = root.listFiles();

		for (File file : files) {
			if (file.isDirectory()) {
			} else {
				// This is a plain suffix test on the whole path, so endwith ".txt" matches a.txt,
				// and "txt" also matches a file named atxt.
				if (file.toString().endsWith(endwith)) {
					String n = file.getAbsolutePath();
					flist.add(n);
				}
			}
		}
		return (flist);

	}

	/**
	 * 按行读取文件,键为行号(从0开始),值为该行内容
	 * 
	 * @param filepath
	 * @return result
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static Map<Integer,String> readline(String filepath) throws FileNotFoundException,
			IOException {
		Map<Integer,String> map = new HashMap<Integer,String>();
		File f = new File(filepath);
		FileReader r = new FileReader(f);
		BufferedReader pr = new BufferedReader(r);
		String temp = null;
		Integer key=0;
		// readLine strips line terminators. A three-line file gives keys 0 to 2, and an empty file
		// gives an empty map.
		while ((temp = pr.readLine()) != null) {
			map.put(key,temp);
			key++;
		}
		pr.close();
		return map;
	}
}
