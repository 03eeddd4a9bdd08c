/*
 * Hands out QueryRunner wrappers over pooled data sources. It keeps one BasicDataSource per
 * configuration-file key in a static map, so later calls with the same key reuse that pool.
 */
package com.dalnoza.utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.dbutils.QueryRunner;

public class GetQueryRunner {
	private QueryRunner qr = null;
	public static Map<String, BasicDataSource> all_DS = new HashMap<String, BasicDataSource>();

	private GetQueryRunner(String dbcpfile) {
		QueryRunner queryRunner = null;
		// The first request for a key gets a pool from GetDataSource and stores it. Later requests
		// for that key wrap the stored pool in a new QueryRunner.
		if (all_DS.get(dbcpfile) == null) {
			GetDataSource gs = GetDataSource.getGS(dbcpfile);
			queryRunner = new QueryRunner(gs.getDS());
			all_DS.put(dbcpfile, gs.getDS());
		} else {
			queryRunner = new QueryRunner(all_DS.get(dbcpfile));
		}
		qr = queryRunner;
	}

	private static GetQueryRunner gr = null;

	public static GetQueryRunner getQRunner(String dbcpfile) {
		// Every call builds a new instance and overwrites gr with it; only the data source is
		// shared.
		gr = new GetQueryRunner(dbcpfile);
		return gr;
	}

	public QueryRunner getQr() {

		return qr;
	}

	public void setQr(QueryRunner qr) throws IOException {
		this.qr = qr;
	}

}
