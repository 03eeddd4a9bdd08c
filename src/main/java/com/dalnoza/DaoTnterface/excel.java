/*
 * Reads d:/ab.xls through ExcellUtils into a list of row maps and prints the third one, at index
 * 2.
 */
package com.dalnoza.DaoTnterface;

import com.dalnoza.utils.ExcellUtils;

import java.util.List;
import java.util.Map;

public class excel {

	public static void main(String[] args) {
		
		
		 ExcellUtils excellUtils=new ExcellUtils();
		 String file="d:/ab.xls";
		 List<Map<String, Object>> ls=excellUtils.ReadExcell(file);
		 
		 System.out.println(ls.get(2).toString());

	}

}
