/*
 * Static helpers run parameterized SQL through the QueryRunner that GetQueryRunner gives for a
 * DBCP properties path, turn query rows into JSON text, decrypt Base64 AES text, and hand out
 * log4j loggers. Query rows come back as column-to-value maps, which ConvertToJson can format
 * directly.
 */
package com.dalnoza.utils;

import java.sql.SQLException;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.sf.json.JSONArray;

import org.apache.commons.dbutils.handlers.MapListHandler;
import org.apache.log4j.Logger;

/**
 * @category 类功能:数据库、JSON、解密及日志的公共方法
 */
public class DalnozaUtils {

	/**
	 * 功能:执行查询,每行为一个Map
	 */
	public static List<Map<String, Object>> getMap(String sql, Object[] params, String dbcpfile) throws SQLException {
		// The runner is asked for by dbcpfile on every call, so callers pass a properties resource
		// path such as "/dbcpbak.properties".
		return GetQueryRunner.getQRunner(dbcpfile).getQr().query(sql, new MapListHandler(), params);
	}

	/**
	 * 功能:执行增删改,返回影响的行数
	 */
	public static int executeUpdate(String sql, Object[] params, String dbcpfile) throws SQLException {
		return GetQueryRunner.getQRunner(dbcpfile).getQr().update(sql, params);
	}

	/**
	 * 功能:将结果集转换成JSON文本,indentFactor为缩进
	 */
	public static String ConvertToJson(List<Map<String, Object>> list, int indentFactor) {
		return JSONArray.fromObject(list).toString(indentFactor);
	}

	/**
	 * 功能:AES解密,data为Base64文本,key的字节即密钥
	 */
	public static String decrypt(String data, String key) {
		try {
			// Plain "AES" takes the provider's default mode and padding; the key's UTF-8 bytes
			// must number 16, 24 or 32, or init throws.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(data)), "UTF-8");
		} catch (Exception e) {
			// Any failure, whether a bad key length, bad Base64 or bad padding, surfaces as an
			// unchecked IllegalArgumentException that wraps the cause.
			throw new IllegalArgumentException(e);
		}
	}

	public static Logger log4j(String name) {
		return Logger.getLogger(name);
	}
}
