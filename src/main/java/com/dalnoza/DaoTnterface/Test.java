/*
 * Reads a sectioned text export line by line and inserts one QC_TB_MSMSDATAEXTEND row per sample
 * through DalnozaUtils.executeUpdate. A line counter measured from the last [SAMPLE] line picks
 * out header fields at fixed offsets. String flags switch on the [COMPOUND], [RESULTS], [MS] and
 * [TRACE] sections, whose lines are built into strings and stored in one shared map. A sample is
 * written only when the next sample's FileName line arrives or the file ends, and only if three
 * traces were collected. The other static helpers read a file into a line map and convert binary
 * strings, and main does not call them.
 */
package com.dalnoza.DaoTnterface;

import com.dalnoza.utils.DalnozaUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Test {

	public static void main(String[] args) throws Exception {
		File f = new File("d:/ntf.txt");
		FileReader r = new FileReader(f);
		BufferedReader pr = new BufferedReader(r);
		
		
		String temp = null;
		// key is the 1-based number of the current line and i holds the key of the latest [SAMPLE]
		// line, so key-i is the offset within the sample header.
		Integer key = 0;
		int i=0;
		int result=0;
		int result_count = 0,ms_count = 0,trace_count = 0;
		HashMap<Object, String> map=new HashMap<Object, String>();
		int sample_flag = 0;
		
		
		String sampleidString = "",valueString = "",	RESULTS_value="",start_date="",ProcessDate="";
		String RESULTS="",MSS="",TRACE="",COMPOUND="";
		String MSS_value="[",TRACE_value="[";
		String MSS_value_1="",MSS_value_2="",MSS_value_3="",
				TRACE_value_1="",TRACE_value_2="",TRACE_value_3="",COMPOUND_value="";
		String sQuery1="INSERT INTO QC_TB_MSMSDATAEXTEND(SAMPLECODE,MRM24CHART1,MRM24CHART2,MRM21CHART1,MRM21CHART2,MRM23CHART1,MRM23CHART2," +
		"COMPOUND) values(?,?,?,?,?,?,?,?)";
		
		while ((temp = pr.readLine()) != null)
        	{
            	key++;           
            	
                if(temp.equals("[SAMPLE]"))
                {
                	i=key;
                	sample_flag=1;
                }
                
                if(key-i==3)
                {
                	if(temp!=null)
                		valueString=temp.replace("Well", "").trim();
                }
                if(key-i==7)
                {
                	if(temp!=null)
                		start_date=temp.replace("Date", "").trim();
                }
                // The date from offset 7 and the time from offset 8 are joined with a space and
                // stored as start_date, and the buffer is reset for the next sample.
                if(key-i==8)
                {
                	start_date+=" "+temp.replace("Time", "").trim();
                	map.put("start_date", start_date);
                	start_date="";
                }
                if(key-i==18)
                {
                	if(temp!=null)
                		ProcessDate=temp.replace("ProcessDate", "").trim();
                }
                if(key-i==19)
                {
                	ProcessDate+=" "+temp.replace("ProcessTime", "").trim();
                	map.put("ProcessDate", ProcessDate);
                	ProcessDate="";
                }
                
                if(temp.equals("[RESULTS]"))
                {
                	RESULTS="RESULTS";
                }
                if(temp.equals("[COMPOUND]"))
                {
                	COMPOUND="COMPOUND";
                }
                
                if(COMPOUND!="")
            	{
                	// The compound block ends at the first line that contains [FUNCTION]; its
                	// lines, joined by commas with tabs turned into colons, go into the map as
                	// COMPOUND.
                	if(temp.contains("[FUNCTION]"))
                	{
                		map.put("COMPOUND", COMPOUND_value.replaceAll("\\t", ":"));
                		
                		COMPOUND_value="";
                		COMPOUND="";
                	}
                		
                	
                    if(!temp.contains("{") && !temp.contains("}") && !temp.contains("[COMPOUND]") && !temp.contains("[FUNCTION]") )
                    {
                    	if(COMPOUND_value!="")
                    		COMPOUND_value+=","+temp;
                    	else
                    		COMPOUND_value+=temp;
                    	
                    }
            	}
                
                if(RESULTS!="")
            	{
                	if(temp.contains("[MS]"))
                	{
                		result_count++;
                		
                		if(result_count==3)
                		{
                			map.put("MSMS", RESULTS_value);
                			result_count=0;
                			RESULTS="";
                		}

                	}
                	// Only lines with at least 14 tab-separated fields count, each as
                	// field0=field13, joined by "|"; the result is stored as MSMS once the third
                	// [MS] line in the section is seen.
                	if(!temp.contains("{") && !temp.contains("[MS]") && !temp.contains("}") && 
                			!temp.contains("[RESULTS]") && map!=null && temp.split("\\t").length >13)
                	{
                		if(RESULTS_value!="")
                			RESULTS_value+="|"+temp.split("\\t")[0]+"="+temp.split("\\t")[13];
                    	else
                    		RESULTS_value+=temp.split("\\t")[0]+"="+temp.split("\\t")[13];
                    	
                    }
            	}
                

                if(temp.equals("[MS]"))
                {
                	MSS="MSS";
                }
                if(temp.equals("[TRACE]"))
                {
                	TRACE="TRACE";
                }
            	// An MS section runs until [CHROMATOGRAM]; each close stores it as MSS_value_1, _2
            	// or _3 in turn, and the third close resets the counter for the next sample.
            	if(MSS!="")
            	{
                	if(temp.equals("[CHROMATOGRAM]"))
                	{
                		MSS_value=MSS_value.replaceAll("\\s", ",");
                		MSS_value+="]";
                		
                		ms_count++;
                		if(ms_count==1)
                		{
                			MSS_value_1=MSS_value;
                			map.put("MSS_value_1", MSS_value_1);
                			
                		}
                		if(ms_count==2)
                		{
                			MSS_value_2=MSS_value;
                			map.put("MSS_value_2", MSS_value_2);
                		}
                		if(ms_count==3)
                		{
                			ms_count=0;
                			MSS_value_3=MSS_value;
                			map.put("MSS_value_3", MSS_value_3);
                		}
                		MSS="";
                		MSS_value="[";
                	}
                	  // A line such as "100.5 2300" splits on whitespace into the point
                	  // {x:100.5,y:2300}, and decimal lines after the first get a leading comma,
                	  // so the closed value reads "[{x:100.5,y:2300},{x:...}]".
                	  if(!temp.contains("{") && !temp.contains("}") &&!temp.contains("MS") && !temp.contains("CHROMATOGRAM"))
                      {
                		  String[] ms_0=temp.split("\\s");
                		  if(ms_0.length >1)
                		  {
                			  if(temp.contains("."))
                			  {
                				  if(MSS_value !="[")
                					  MSS_value+=",{x:"+ms_0[0]+",y:"+ms_0[1]+"}";
                				  else
                					  MSS_value+="{x:"+ms_0[0]+",y:"+ms_0[1]+"}";
                			  }
                			  else
                				  MSS_value+="{x:"+ms_0[0]+",y:"+ms_0[1]+"}";
                		  }
                      }
            	}

                
            	if(TRACE!="")
            	{
                	// A trace section closes at the next [FUNCTION] or [SAMPLE] line and fills
                	// TRACE_value_1 to _3 in order, the same way MS sections do.
                	if(temp.equals("[FUNCTION]") || temp.equals("[SAMPLE]"))
                	{
                		TRACE_value=TRACE_value.replaceAll("\\s", ",");
                		TRACE_value+="]";
                		
                		trace_count++;
                		if(trace_count==1)
                		{
                			TRACE_value_1=TRACE_value;
                			map.put("TRACE_value_1", TRACE_value_1);
                		}
                		if(trace_count==2)
                		{
                			TRACE_value_2=TRACE_value;
                			map.put("TRACE_value_2", TRACE_value_2);
                		}
                		if(trace_count==3)
                		{
                			trace_count=0;
                			TRACE_value_3=TRACE_value;
                			map.put("TRACE_value_3", TRACE_value_3);
                		}
                		TRACE="";
                		TRACE_value="[";
                	}
                    // Header and brace lines are skipped by these contains checks; other lines
                    // become points as in the MS branch.
                    if(!temp.contains("{") && !temp.contains("}") &&!temp.contains("TRACE") && !temp.contains("FUNCTION") && !temp.contains("SAMPLE"))
                    {
                    	 String[] ms_0=temp.split("\\s");
                		  if(ms_0.length >1)
                		  {
                			  if(temp.contains("."))
                			  {
                				  if(TRACE_value !="[")
                					  TRACE_value+=",{x:"+ms_0[0]+",y:"+ms_0[1]+"}";
                				  else
                					  TRACE_value+="{x:"+ms_0[0]+",y:"+ms_0[1]+"}";
                			  }
                			  else
                				  TRACE_value+="{x:"+ms_0[0]+",y:"+ms_0[1]+"}";
                		  }
                    }
            	}

                // The FileName line sits at offset 4 from [SAMPLE], and sample_flag makes this
                // block run once per sample header.
                if(key-i==4)
                {
                	sampleidString=temp.replace("FileName", "").trim();
                	if(temp!=null && temp.contains("FileName"))
                	{
                		if(sample_flag==1)
            			{
                			// The previous sample is complete when the next FileName line is read, so it is
                			// inserted under its own FileName before this one is stored.
                			if(map.containsKey("TRACE_value_3"))
                			{
                				System.out.println(map);
           	    				// The parameter order matches the column list in sQuery1: file
           	    				// name, three traces, three MS arrays, then compound.
           	    				Object[] params1 = new Object[]{
           	    						map.get("FileName"),map.get("TRACE_value_1"),map.get("TRACE_value_2"),map.get("TRACE_value_3"),
           	    						map.get("MSS_value_1"),map.get("MSS_value_2"),map.get("MSS_value_3"),map.get("COMPOUND")
           	    								};
           	    				DalnozaUtils.executeUpdate(sQuery1, params1,"/dbcpbak.properties");  
           	    				// Once the inserted sample's FileName contains this marker, the
           	    				// reader is closed and no further lines are read.
           	    				if(map.get("FileName").contains("140206A002"))
           	    				{
           	    					pr.close();
           	    					return;
           	    				}
                				// The map is cleared only after an insert; without TRACE_value_3
                				// the existing keys stay, and the new FileName and Well overwrite
                				// theirs.
                				map.clear();
                			}
                			map.put("FileName", sampleidString);
                			map.put("Well", valueString);
                			valueString="";
                			sampleidString="";
                			
                			sample_flag=0;
            			}
                	}
                	
                }

        	}
		// The last sample has no next FileName line: its open trace ends with the file, then it is inserted.
		if(TRACE!="")
			map.put("TRACE_value_"+(trace_count+1), TRACE_value.replaceAll("\\s", ",")+"]");
		// The last sample, like the others, is written only if it reached three traces.
		if(map.containsKey("TRACE_value_3"))
		{
			System.out.println(map);
			DalnozaUtils.executeUpdate(sQuery1, new Object[]{map.get("FileName"),map.get("TRACE_value_1"),map.get("TRACE_value_2"),
					map.get("TRACE_value_3"),map.get("MSS_value_1"),map.get("MSS_value_2"),map.get("MSS_value_3"),map.get("COMPOUND")},"/dbcpbak.properties");
		}
		pr.close();
	}

	
	/**
	 * Maps each zero-based line index to its text, so the first line is stored under key 0.
	 */
	public static Map<Integer, String> readline(String file) throws FileNotFoundException, IOException
    {
		Map<Integer, String> map=new HashMap<Integer, String>();
    	File f = new File(file);
    	FileReader r = new FileReader(f);
    	BufferedReader pr = new BufferedReader(r);		    	
    	String temp = null;
    	Integer key = 0;
        while ((temp = pr.readLine()) != null)
    	{    									
    		map.put(key, temp);
    		key++;    		

    	}

    	return map;
    }
    /**
     * Flips each character: '0' becomes '1' and any other character becomes '0', so "0110" gives
     * "1001".
     */
    private static String aba2bab(String s2) 
    {
		String ns2 = "";
		int len = s2.length();
		for (int i = 0; i < len; i++) 
		{
			if (s2.charAt(i) == '0') 
			{
				ns2 += "1";
			} 
			else 
			{
				ns2 += "0";
			}
		}
		return ns2;
	}
	/**
	 * Each space-separated binary group becomes one character, so "1000001 1000010" gives "AB".
	 */
	private static String BinstrToStr(String binStr)
    {
 
        String[] tempStr = StrToStrArray(binStr);
        char[] tempChar = new char[tempStr.length];
 
        for (int i = 0; i < tempStr.length; i++)
        {
            tempChar[i] = BinstrToChar(tempStr[i]);
        }
 
        return String.valueOf(tempChar);
    }
 
 
    private static String[] StrToStrArray(String str)
    {
 
        return str.split(" ");
    }
 
 
    /**
     * Bits are weighted from the rightmost one: "101" gives 1<<2 + 0<<1 + 1<<0 = 5.
     */
    private static char BinstrToChar(String binStr)
    {
        int[] temp = BinstrToIntArray(binStr);
        int sum = 0;
        for (int i = 0; i < temp.length; i++)
        {
            sum +=temp[temp.length - 1 - i] << i;
        }
 
        return (char) sum;
    }
 
    /**
     * Subtracting 48, the code of '0', turns '0' and '1' into 0 and 1; other characters give other
     * values.
     */
    private static int[] BinstrToIntArray(String binStr)
    {
        char[] temp = binStr.toCharArray();
        int[] result = new int[temp.length];
 
        for (int i = 0; i < temp.length; i++)
        {
            result[i] = temp[i] - 48;
        }
 
        return result;
    }

}
