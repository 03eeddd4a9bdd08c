/*
 * Moves tabular data between .xls files and memory using the jxl library. The readers load the
 * first sheet into a list holding one map per row, keyed "Map0", "Map1"… by column index. The
 * writers create a single-sheet workbook with titles in row 0, data rows below them taken from a
 * `JDataSet` or a list of maps, and columns widened to fit. Writer errors are printed rather than
 * thrown.
 */
package com.dalnoza.utils;

import com.dalnoza.DaoTnterface.JDataSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * @name ExcellUtils
 * @category 类功能:文档操作工具类
 */
public class ExcellUtils {

	/**
	 * 功能:将给定的EXCELL文件转换成ArrayList
	 * 返回格式List<Map<Map0,value0>,Map<Map1,value1>,Map<Map2,value2>>
	 */
	public  List<Map<String,Object> > ReadExcell(String file ,int flag){
		// Reads every row of the first sheet, any header row included, storing each cell's text
		// trimmed. For example, a row with cells " a " and "b" becomes {Map0=a, Map1=b}.
		File excelFile = new File(file);
		Workbook book = null;
		try {
			book = Workbook.getWorkbook(excelFile);
		} catch (BiffException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Sheet sheet = book.getSheet(0);//从第一页开始读取
		//需要读取的总行数
		int rows = sheet.getRows();
		//需要读取的总列数
		int cols = sheet.getColumns();
		
		List<Map<String,Object> > list = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < rows; i++) {
			Map<String,Object> map = new HashMap<String,Object>();
			for (int j = 0; j < cols; j++) {
				Cell cell = sheet.getCell(j, i);
				map.put("Map"+j, cell.getContents().trim());
			}
			list.add(map);
		}
		book.close();
		return list;
	}
	
	/**
	 * Same as the other reader, but every comma is removed before trimming, so a cell shown as
	 * "1,234.50" is stored as "1234.50".
	 */
	public  List<Map<String,Object> > ReadExcell(String file){
		File excelFile = new File(file);
		Workbook book = null;
		try {
			book = Workbook.getWorkbook(excelFile);
		} catch (BiffException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Sheet sheet = book.getSheet(0);//从第一页开始读取
		//需要读取的总行数
		int rows = sheet.getRows();
		//需要读取的总列数
		int cols = sheet.getColumns();
		
		List<Map<String,Object> > list = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < rows; i++) {
			Map<String,Object> map = new HashMap<String,Object>();
			for (int j = 0; j < cols; j++) {
				Cell cell = sheet.getCell(j, i);
				map.put("Map"+j, cell.getContents().replace(",", "").trim());
			}
			list.add(map);
		}
		book.close();
		return list;
	}
	
	
	/**
	 * 功能:将数据转换成excell
	 */
	public void Toexcell(String Savepath,String sheetname,String[] title,JDataSet jdataset){
		// Titles and `JDataSet` cells are placed by column index, data starting at row 1. Column
		// width comes from the byte length of the text in the platform default charset: under 10
		// bytes gives 10, otherwise the length plus 2. A 12-byte cell therefore sets width 14.
		// Each cell resets its column's width, so the last row written decides it.
		try{
			OutputStream os=new FileOutputStream(Savepath);
			WritableWorkbook wwb = Workbook.createWorkbook(os);
			WritableSheet sheet=wwb.createSheet(sheetname, 0);
			
			//================输出表头部分===============//			
			//列式标题
			for(int i=0;i<title.length;i++){
				Label label=new Label(i,0,title[i]);
				sheet.addCell(label);
				byte[] bstrLength = title[i].getBytes();
				if(bstrLength.length < 10){
					sheet.setColumnView(i, 10);
				}else{
					sheet.setColumnView(i, bstrLength.length+2);
				}
			}		
			//================输出表格内容================//			
			//表格内容
			for(int i=0;i<jdataset.getRowCount();i++){
				for(int j=0;j<jdataset.getColumnCount();j++){
					Label label=new Label(j,i+1,jdataset.getCell(i, j));
					sheet.addCell(label);
					
					byte[] bstrLength = jdataset.getCell(i, j).getBytes();
					if(bstrLength.length < 10){
						sheet.setColumnView(j, 10);
					}else{
						sheet.setColumnView(j, bstrLength.length+2);
					}
				}
			}
			
			//===============格式处理部分===================//			
			//设置小数位数
			NumberFormat nf=new NumberFormat("#.##");
			new WritableCellFormat(nf);
			wwb.getSheet(0).getCell(1, 0).getCellFormat();
			//设置居中
			WritableCellFormat wc=new WritableCellFormat();
			wc.setAlignment(Alignment.CENTRE);
			
			//设置边框
			wc.setBorder(Border.ALL,BorderLineStyle.THIN);
						
			// The workbook must be written before it is closed, and only then is the stream
			// closed.
			wwb.write();
			wwb.close();
			os.close();
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 功能:将数据转换成excell
	 */
	public void Toexcell(String Savepath,String sheetname,String[] title,List<Map<String,Object> > list){
		// Each row's values are written in the map's key iteration order, not matched to the
		// titles. With a `HashMap` that order is unspecified, so columns line up with the titles
		// only when the map keeps a matching order, as a `LinkedHashMap` does. Null values are
		// written as "".
		try{
			OutputStream os=new FileOutputStream(Savepath);
			WritableWorkbook wwb = Workbook.createWorkbook(os);
			WritableSheet sheet=wwb.createSheet(sheetname, 0);
			
			//================输出表头部分===============//			
			//列式标题
			for(int i=0;i<title.length;i++){
				Label label=new Label(i,0,title[i]);
				sheet.addCell(label);
				byte[] bstrLength = title[i].getBytes();
				if(bstrLength.length < 10){
					sheet.setColumnView(i, 10);
				}else{
					sheet.setColumnView(i, bstrLength.length+2);
				}
			}		
			//================输出表格内容================//			
			//表格内容
			for(int i=0;i<list.size();i++){
				Map<String,Object> map = list.get(i);
				
				Set<String> set = map.keySet();
				// Counts the columns within one row and restarts at 0 for every map.
				int mapsize = 0;						
				for(Object key : set){
					String cellvalue = null;
					if(map.get(key)==null){
						cellvalue = "";
					}else{
						cellvalue =String.valueOf(map.get(key));
					}
					
					Label label=new Label(mapsize,i+1,cellvalue);
					sheet.addCell(label);					
					byte[] bstrLength = cellvalue.getBytes();
					if(bstrLength.length < 10){
						sheet.setColumnView(mapsize, 10);
					}else{
						sheet.setColumnView(mapsize, bstrLength.length+2);
					}
					mapsize++;
			    }
			}
			
			//===============格式处理部分===================//			
			//设置小数位数
			NumberFormat nf=new NumberFormat("#.##");
			new WritableCellFormat(nf);
			wwb.getSheet(0).getCell(1, 0).getCellFormat();
			//设置居中
			WritableCellFormat wc=new WritableCellFormat();
			wc.setAlignment(Alignment.CENTRE);
			
			//设置边框
			wc.setBorder(Border.ALL,BorderLineStyle.THIN);
			
			wwb.write();
			wwb.close();
			os.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
}
