/*
 * Selects every row of dt_tb_patient through DalnozaUtils.getMap, with no parameters and the
 * /dbcpbak.properties resource path, then prints the rows after ConvertToJson converts them.
 */
package com.dalnoza.DaoTnterface;

import com.dalnoza.utils.DalnozaUtils;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.ServiceException;

public class test01 {

	public static void main(String[] args) throws MalformedURLException, RemoteException, ServiceException, SQLException 
	{
		String sql="select * from dt_tb_patient";
		
		List<Map<String,Object>> list=DalnozaUtils.getMap(sql,null,"/dbcpbak.properties");
		System.out.println(DalnozaUtils.ConvertToJson(list, 1));

	}

}
