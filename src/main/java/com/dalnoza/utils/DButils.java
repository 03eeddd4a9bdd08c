/*
 * Wraps JDBC work for the data layer. SQL or procedure calls are prepared on a connection borrowed
 * from the `GetDataSource` pool, bound positionally, and returned as booleans, counts, `JDataSet`
 * rows or JSON arrays. Each instance keeps its connection, statements and result set in fields, so
 * concurrent calls on one instance would overwrite each other. Nearly every public operation ends
 * in `clearAllsql`, which closes and nulls those fields, so the next call borrows a fresh
 * connection.
 */
package com.dalnoza.utils;

import com.dalnoza.DaoTnterface.JDataSet;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class DButils {
    /**
     * Filled lazily by `returnConn` and reset to null by `clearAllsql`; closing a pooled
     * connection hands it back to the pool.
     */
    protected Connection conn = null;
    protected PreparedStatement pst = null;
    protected Statement st = null;
    protected CallableStatement cs = null;
    protected ResultSet rs = null;
    protected ResultSetMetaData rm = null;

    /**
     * Borrows only when no connection is held. It does not test `isClosed`, which the private
     * `returnPst` and `returnCs` do before calling it.
     */
    public Connection returnConn() throws SQLException{
        if(conn == null) {
            conn = GetDataSource.getDbcpConnection();
            DalnozaUtils.log4j("").debug(conn);
        }
        return conn;
    }

    /**
     * Binds `params` in order to placeholders 1..n; a null array binds nothing. The statement is
     * kept in `pst`, so `clearAllsql` closes it, but it never closes the caller's connection.
     */
    private PreparedStatement returnPst(Connection connect, String sql, Object[] params) throws SQLException{
        DalnozaUtils.log4j("").debug("SQL >>> " + sql);
        pst = connect.prepareStatement(sql);
        if(params != null){
            for(int i = 0; i< params.length; i++){
                pst.setObject(i+1, params[i]);
            }
        }

        return pst;
    }
    private PreparedStatement returnPst(String sql, Object[] params) throws SQLException{
        if(conn == null || conn.isClosed()) {
            conn = returnConn();
        }
        DalnozaUtils.log4j("").debug("SQL >>> " + sql);
        pst = conn.prepareStatement(sql);
        if(params != null){
            for(int i = 0; i< params.length; i++){
                pst.setObject(i+1, params[i]);
            }
        }
        return pst;
    }

    /**
     *
     * 功能：返回存储过程对象
     * @param procName
     * @param params
     * @return
     * @throws SQLException
     */
    protected CallableStatement returnCs(String procName, Object[] params) throws SQLException{
        if(conn == null || conn.isClosed()) {
            conn = returnConn();
        }
        // Builds the JDBC call escape with one placeholder per parameter. For procedure P and 3
        // params the loop adds "?," twice, then "?)}", giving "{call P(?,?,?)}". A null array
        // gives "{call P()}", while an empty array still yields one placeholder.
        String call = "";
        if (params != null) {
            call = "{call " + procName + "(";
            for(int c=0;c<params.length-1;c++){
                call += "?,";
            }
            call += "?)}";
        } else {
            call = "{call " + procName + "()}";
        }
        DalnozaUtils.log4j("").debug("SQL >>> " + call);
        cs = conn.prepareCall(call);
        if(params != null){
            for(int i = 0;i<params.length;i++){
                cs.setObject(i+1, params[i]);
            }
        }
        return cs;
    }

    /**
     *
     * 功能：清除所有数据库资源
     */
    public void clearAllsql() {
        // Closes the innermost resources first and the connection last. If a close throws, the
        // later closes and the nulling are skipped and the exception is only printed.
        try {
            if (rs != null) {
                rs.close();
            }
            if (cs != null){
                cs.close();
            }
            if(st != null){
                st.close();
            }
            if (pst != null){
                pst.close();
            }
            if (conn != null) {
                conn.close();
            }
            rs = null;
            cs = null;
            st = null;
            pst = null;
            conn = null;

        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 功能：执行sql语句
     * @param sql
     * @param params
     * @param only
     * @return
     */
    public boolean execute(String sql, Object[] params, boolean only){
        // With `only` true the SQL is run as a query, and the result is true when at least one row
        // comes back. With `only` false it is run as an update, and the result is true whenever no
        // `SQLException` occurs, even if no row changed. Failures give false.
        boolean bVal = false;
        try {
            if (only) {
                rs = returnPst(sql,params).executeQuery();
                while (rs.next()) {
                    bVal = true;
                }
            } else {
                returnPst(sql,params).executeUpdate();
                bVal = true;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            clearAllsql();
        }
        return bVal;
    }

     /**
     * 功能：执行sql语句
     * @param connection 数据库连接
     * @param sql
     * @param params
     * @param only
     * @return
     */
    public boolean execute(Connection connection,String sql, Object[] params, boolean only){
        // Same rules as the other `execute`, but it prepares on the supplied connection; the final
        // `clearAllsql` leaves that connection open.
        boolean bVal = false;
        try {
            if (only) {
                rs = returnPst(connection, sql,params).executeQuery();
                while (rs.next()) {
                    bVal = true;
                }
            } else {
                returnPst(connection, sql,params).executeUpdate();
                bVal = true;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            clearAllsql();
        }
        return bVal;
    }

    /**
     * 处理批量更新
     * @param sqlBatch
     * @return
     */
    public boolean executeBatch(String[] sqlBatch) {
        // Runs all non-null, non-empty entries as one transaction, each with ";" appended.
        // Autocommit is switched off for the batch and commit, then the earlier setting is
        // restored. On `SQLException` the work is rolled back and false is returned.
        boolean bVal = false;
        try {
            conn = returnConn();
            st = conn.createStatement();
            boolean autoCommit = conn.getAutoCommit();
            for (int i = 0; i < sqlBatch.length; i++) {
                if(sqlBatch[i]!=null && !sqlBatch[i].equals("")){
                    st.addBatch(sqlBatch[i] + ";");
                }
                System.out.println("SQL >>> " + sqlBatch[i]);
            }
            conn.setAutoCommit(false);
            st.executeBatch();
            // 提交数据库修改
            conn.commit();
            conn.setAutoCommit(autoCommit);
            bVal = true;
        } catch (SQLException ex) {
            // 出错，回滚数据库
            try {
                if(conn != null) conn.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            ex.printStackTrace();
        }finally{
            clearAllsql();
        }

        return bVal;
    }


    /**
     *
     * 功能：执行存储过程
     * @param procName
     * @param params
     * @return
     */
    public boolean executeCall(String procName, Object[] params) {
        // Any exception, not only `SQLException`, is printed and turns into false.
        boolean bVal = false;
        try {
            returnCs(procName,params).executeUpdate();
            bVal = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            clearAllsql();
        }
        return bVal;
    }

    /**
     * 此方法用于返回ResultSet
     *
     * @param sql
     * @param params
     * @param executeCall true调用存储过程
     * @return
     */
    private ResultSet returnResultSet(String sql, Object[] params, boolean executeCall) throws SQLException {
        // With `executeCall` true, `sql` is a procedure name passed to `returnCs`; otherwise it is
        // a full statement. The result set stays in `rs` until the caller's `clearAllsql`.
        if (executeCall) {
        	rs = returnCs(sql,params).executeQuery();
        } else {
        	rs = returnPst(sql,params).executeQuery();
        }
    	return rs;
    }


    public String changeFont(ResultSet rs, String column) throws SQLException {
        return rs.getString(column) == null ? "" : rs.getString(column);
    }

   /**
     * 取得结果集的列数
     * @param rs
     * @return int
     * @throws SQLException
     */
    public int returnColumnCount(ResultSet rs) throws SQLException{
        return rs.getMetaData().getColumnCount();
    }

  /**
     *
     * @param columnName
     * @param tableName
     * @param currentPage
     * @param pageSize
     * @param orderBy
     * @param andwhere 带and关键字
     * @return
     */
    public static String getSqlStartEnd(String columnName,String tableName,int currentPage,int pageSize,String orderBy,String andwhere){
        // Builds a ROWNUM page query keeping rows start..end, where start =
        // (currentPage-1)*pageSize+1 and end = start+pageSize-1. Page 3 of size 10 gives rows
        // 21..30, and any page up to 1 gives 1..pageSize. `andwhere` follows "rownum<=end"
        // directly, so it must begin with "and". With `orderBy`, the table is first wrapped in an
        // ordered subquery so that ROWNUM follows that order.
        int start = 1;
        if (currentPage > 1) {
            start = (currentPage - 1) * pageSize + 1;
        }
        int end = start + pageSize - 1;

        String sql = "";
        String strwhere="";

        if(andwhere!=null) strwhere=" "+andwhere;

        sql = "select " + columnName + " from ( "
        	+ "select rownum r,a.* from " + (orderBy!=null ? "(select * from " + tableName + " order by " + orderBy + ")" : tableName) + " a where rownum<=" + end+strwhere
        	+ " ) b where b.r>=" + start+"";
        if(start==-1 && end==-1) sql = "select " + columnName + " from "+ tableName;
        if(orderBy!=null) sql +=  " order by "+orderBy;
        return sql;
    }



    /**
     * @category 功能：取得数据行数
     * @param sql
     * @return int
     */
    public int getRowCount(String sql) throws SQLException {
    	// The text is appended to "select count(*) ", so it must begin at its FROM clause, e.g.
    	// "from t where x>1". When it contains "@#", only the piece after the first "@#" and
    	// before the next one is used: "a@#from t@#b" counts "from t". Errors give 0.
    	String sqlDo = "";
    	if(sql.indexOf("@#")!=-1) {
            String[] sqlArr = sql.split("@#");
            sqlDo = sqlArr[1];
    	} else {
            sqlDo = sql;
    	}
    	int count = 0;
        try {
            rs = returnResultSet("select count(*) "+ sqlDo, null,false);
            while (rs.next()) {
                count = rs.getInt(1);
            }
        } catch (Exception ce) {
            ce.printStackTrace();
        } finally {
            System.out.println("conn5:"+conn);
            clearAllsql();
        }
        return count;
    }

     /**
     *
     * @param columnName
     * @param tableName
     * @param currentPage
     * @param pageSize
     * @param orderBy
     * @param andwhere 带and关键字
     * @return
     */
    public  JDataSet getJDataSetAsPager(String columnName,String tableName,int currentPage,int pageSize,String orderBy,String andwhere){
        // Returns the page with column names and type names filled; this is null when
        // `getJDataSet` fails.
        String strVal = getSqlStartEnd(columnName,tableName,currentPage,pageSize,orderBy,andwhere);
        return getJDataSet(strVal,null,true,false);
    }

    /**
     *
     * @param columnName
     * @param tableName
     * @param currentPage
     * @param pageSize
     * @param orderBy
     * @param andwhere 带and关键字
     * @return
     * @throws SQLException
     */
    public JSONArray getJSONArrayAsPager(String columnName,String tableName,int currentPage,int pageSize,String orderBy,String andwhere) throws SQLException {
        // Errors propagate to the caller. The extra `clearAllsql` finds the fields already nulled
        // by `getSqlToJson`.
        try {
            String strVal = getSqlStartEnd(columnName,tableName,currentPage,pageSize,orderBy,andwhere);
            return getSqlToJson(strVal, null, false);
        } finally {
            clearAllsql();
        }
    }

    /**
     *
     * @param sql
     * @param params sql值
     * @param execute true:执行存储过程 false执行PrepareStatement
     */
    public JSONArray getSqlToJson(String sql, Object[] params, boolean execute) throws SQLException{
        // Each row becomes a `JSONObject` keyed by column name, holding the driver's value
        // objects, in row order. An empty result gives an empty array.
        try {
            rs = returnResultSet(sql, params, execute);
            ResultSetMetaData md = rs.getMetaData();
            int num = md.getColumnCount();
            JSONArray array = new JSONArray();
            while (rs.next()) {
                JSONObject mapOfColValues = new JSONObject();
                for (int i = 1; i <= num; i++) {
                    mapOfColValues.put(md.getColumnName(i), rs.getObject(i));
                }
                array.add(mapOfColValues);
            }
            return array;
        } finally {
            clearAllsql();
        }
    }


   public JDataSet getJDataSet(String sql,Object[] params,boolean fillColumnNames,boolean executeCall){
        JDataSet jds = null;
        try {

            if (executeCall){
                rs = returnCs(sql,params).executeQuery();
            } else {
                rs = returnPst(sql,params).executeQuery();
            }
            jds = loadJDataSet(rs, fillColumnNames);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            clearAllsql();
        }
        return jds;
    }

    /**
     * Reads the remaining rows as trimmed strings, with SQL NULL turned into "". It does not close
     * `rs`. On error the rows read so far are still returned.
     */
    public JDataSet loadJDataSet(ResultSet rs,boolean fillColumnNames) {
        JDataSet jds = new JDataSet();
        try {
            int columnCount = returnColumnCount(rs);
            if(fillColumnNames){
                String[] columnNames = new String[columnCount];
                String[] columnTypeNames = new String[columnCount];
                for(int i = 0;i<columnCount;i++){
                    columnNames[i] = rs.getMetaData().getColumnName(i+1);
                    columnTypeNames[i] = rs.getMetaData().getColumnTypeName(i+1);
                }
                jds.setColumnNames(columnNames);
                jds.setColumnTypeNames(columnTypeNames);
            }
            while (rs.next()) {
                String[] row = new String[columnCount];
                for(int i=0; i<columnCount; i++){
                    row[i] = rs.getString(i+1)==null?"":rs.getString(i+1).trim();
                }

                jds.addRow(row);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jds;
    }

    /**
     * A new formatter on each call, because `SimpleDateFormat` is not thread-safe. It uses the JVM
     * default time zone.
     */
    public static String getCurDateTime(){
        SimpleDateFormat nowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return nowDate.format(new Date());

    }
}
