/*
 * Builds Apache Commons DBCP connection pools from classpath properties files. The keys read are
 * driverClass, jdbcUrl, user, password, maxactive, minIdle, maxidle, maxwait and removeAbandoned.
 * `getDbcpConnection` keeps one lazily built pool from dbcp.properties, and the other factories
 * build a new pool or a direct connection on every call. A password of 10 or more characters is
 * passed through `DalnozaUtils.decrypt`; shorter ones are used as they are.
 */
package com.dalnoza.utils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * @category 类功能:注册数据库信息
 */
public class GetDataSource {
	//声明两端数据库连接池所需的属性文件
	private static String c3p0Properties="/c3p0.properties" ;
	private static String dbcproperties="/dbcp.properties" ;
	private static String sqlserverproperties = "/sqlserver.properties";
	
	public BasicDataSource DS=null;
	/**
	 * Loads dbcp.properties when given an empty string, otherwise the named resource, which needs
	 * a leading "/" to resolve from the classpath root. The numeric keys must be present and hold
	 * integers, or `Integer.valueOf` throws `NumberFormatException`.
	 */
	private GetDataSource(String dbcpfile){
		Properties p = new Properties();
		try {			
			if("".equals(dbcpfile)){
				p.load(GetDataSource.class.getResourceAsStream(dbcproperties));
			}else {
				p.load(GetDataSource.class.getResourceAsStream(dbcpfile));
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
        BasicDataSource ds = new BasicDataSource();
        ds.setDriverClassName(p.getProperty("driverClass"));
        ds.setUrl(p.getProperty("jdbcUrl"));
        ds.setUsername(p.getProperty("user"));		
		if(p.getProperty("password").length()<10){
			ds.setPassword(p.getProperty("password"));
		}else{
			ds.setPassword(DalnozaUtils.decrypt(p.getProperty("password"),"YOUR_DECRYPT_KEY"));
		}
		ds.setMaxActive(Integer.valueOf(p.getProperty("maxactive"))); 
		ds.setMinIdle(Integer.valueOf(p.getProperty("minIdle"))); 
		ds.setMaxIdle(Integer.valueOf(p.getProperty("maxidle"))); 
		ds.setMaxWait(Integer.valueOf(p.getProperty("maxwait"))); 
		ds.setRemoveAbandoned(Boolean.valueOf(p.getProperty("removeAbandoned")));  		
		this.DS=ds;
	}
	private static GetDataSource GS=null;
		
	/**
	 * Builds a new instance and pool from dbcp.properties on every call, replacing whatever `GS`
	 * held before.
	 */
	public static GetDataSource getGS(){
		GS = new GetDataSource(dbcproperties);
		return GS;
	}
	/**
	 * Same as `getGS()`, but loads the given resource path.
	 */
	public static GetDataSource getGS(String dbcpfile){
		System.out.println("一次连接");
		GS = new GetDataSource(dbcpfile);
		return GS;
	}
	public BasicDataSource getDS() {
		return DS;
	}
	public void setDS(BasicDataSource ds) throws IOException {
		this.DS= ds;
	}
	
	/**
	 * Builds a fresh pool on every call; `getDbcpConnection` caches the first one it obtains.
	 */
	public static BasicDataSource dbcpSources() throws IOException{		
		Properties p = new Properties();
		p.load(GetDataSource.class.getResourceAsStream(dbcproperties));
       BasicDataSource ds = new BasicDataSource();
       ds.setDriverClassName(p.getProperty("driverClass"));
       ds.setUrl(p.getProperty("jdbcUrl"));
       ds.setUsername(p.getProperty("user"));		
		if(p.getProperty("password").length()<10){
			ds.setPassword(p.getProperty("password"));
		}else{
			ds.setPassword(DalnozaUtils.decrypt(p.getProperty("password"),"YOUR_DECRYPT_KEY"));
		}
		ds.setMaxActive(Integer.valueOf(p.getProperty("maxactive"))); 
		ds.setMinIdle(Integer.valueOf(p.getProperty("minIdle"))); 
		ds.setMaxIdle(Integer.valueOf(p.getProperty("maxidle"))); 
		ds.setMaxWait(Integer.valueOf(p.getProperty("maxwait"))); 
		ds.setRemoveAbandoned(Boolean.valueOf(p.getProperty("removeAbandoned")));    	 
	   return ds;
	}

	/**
	 * @category 功能:取得外部数据源相关信息
	 * @return
	 */
	public static BasicDataSource getDataSource(String conString) throws IOException {
        // Builds a new pool from sqlserver.properties on every call, with the same keys and
        // password rule as dbcp.properties.
        Properties p = new Properties();
        p.load(GetDataSource.class.getResourceAsStream(sqlserverproperties));
        BasicDataSource ds = new BasicDataSource();
        ds.setDriverClassName(p.getProperty("driverClass"));
        ds.setUrl(p.getProperty("jdbcUrl"));
        ds.setUsername(p.getProperty("user"));
        if(p.getProperty("password").length()<10){
                ds.setPassword(p.getProperty("password"));
        }else{
                ds.setPassword(DalnozaUtils.decrypt(p.getProperty("password"),"YOUR_DECRYPT_KEY"));
        }
        ds.setMaxActive(Integer.valueOf(p.getProperty("maxactive")));
        ds.setMinIdle(Integer.valueOf(p.getProperty("minIdle")));
        ds.setMaxIdle(Integer.valueOf(p.getProperty("maxidle")));
        ds.setMaxWait(Integer.valueOf(p.getProperty("maxwait")));
        ds.setRemoveAbandoned(Boolean.valueOf(p.getProperty("removeAbandoned")));
        return ds;
 }
	
	// getDbcpConnection 的连接池只建一次
	private static BasicDataSource dbcpDS=null;
	
    /**
     * The synchronized block makes the check and creation of `dbcpDS` atomic, so concurrent first
     * callers build only one pool. Borrowing happens outside the lock. An `IOException` is printed
     * and gives null, and `dbcpDS` stays null so that the next call retries.
     */
    public static Connection getDbcpConnection() throws SQLException{
	 Connection connection=null;
		try {
			synchronized(GetDataSource.class){ if(dbcpDS==null) dbcpDS=dbcpSources(); }
			connection = dbcpDS.getConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return connection;
		
    }
	
	/**
	 * Opens an unpooled connection straight through `DriverManager` with the URL and credentials
	 * from dbcp.properties. The pool settings are not applied, and an `SQLException` is printed
	 * and gives null.
	 */
	public static Connection getConnection() throws IOException{
		 Connection connection=null;
        Properties p = new Properties();
	    p.load(GetDataSource.class.getResourceAsStream(dbcproperties));
        try {
			connection = DriverManager.getConnection(
			p.getProperty("jdbcUrl"), 
				p.getProperty("user"), 
				p.getProperty("password").length()<10 ? p.getProperty("password") : DalnozaUtils.decrypt(p.getProperty("password"),"YOUR_DECRYPT_KEY")
				);
		} catch (SQLException e) {
		
			e.printStackTrace();
		}
		return connection;
		
	}
}
