/*
 * Runs a JAX-RS resource under /entry-point that stores and reads back JSON performance records
 * (CPU and memory figures) on the file system. Base folders come from SR.properties, which is
 * reloaded from the working directory on every call: SRPath roots the per-SR folder tree and
 * ApiPath holds a single apidata.json log. json() writes one record per use case or page into that
 * tree. The four extract endpoints list the records, parse each one, re-average its "CPU" samples
 * in groups of three, and return an array of rebuilt records. No state is kept between requests
 * other than the files themselves.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Every endpoint below is addressed relative to this path, for example POST /entry-point/json.
 */
@Path("/entry-point")
public class EntryPoint {

	/**
	 * Returns the SRPath entry, or "" when SR.properties cannot be opened or read (the stack trace
	 * is printed). It returns null when the key is absent. Callers append the SR number straight
	 * onto this value, so it is expected to end with a separator: SRPath=/data/sr/ with srNumber
	 * 123 gives /data/sr/123/.
	 */
	public String getPath()
	{
		String temp = "";
		Properties pro = new Properties();
		try {
				FileInputStream input = new FileInputStream("SR.properties");
				pro.load(input);
				input.close();
				temp = pro.getProperty("SRPath");
				
		} catch (FileNotFoundException e) {
				e.printStackTrace();
		} catch (IOException e) {
				e.printStackTrace();
		}
		return temp;
	}
	
	/**
	 * Compares canonical forms, so "." and ".." segments (and symlinks, for files that exist) are
	 * resolved before the prefix test. The trailing separator stops a sibling with a longer name
	 * from matching: base /data/sr becomes "/data/sr/", and "/data/srX/1" does not start with it.
	 * A target equal to the base also returns false, because "/data/sr" does not start with
	 * "/data/sr/".
	 */
	private static boolean isWithin(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}
	
	/**
	 * Same lookup as getPath, but for the ApiPath key. Its value is prefixed directly to
	 * "apidata.json", so it needs its own trailing separator.
	 */
	public String getApiPath()
	{
		String temp = "";
		Properties pro = new Properties();
		try {
				FileInputStream input = new FileInputStream("SR.properties");
				pro.load(input);
				input.close();
				temp = pro.getProperty("ApiPath");
				
		} catch (FileNotFoundException e) {
				e.printStackTrace();
		} catch (IOException e) {
				e.printStackTrace();
		}
		return temp;
	}
	
	 /**
	  * Appends one API timing entry to apidata.json. The body is treated as plain text, not parsed
	  * as JSON: ["Login","POST","35"] loses its quotes and brackets, becomes Login,POST,35, and is
	  * split into ViewController=Login, Method=POST, Time=35 (all stored as strings). Nothing is
	  * returned to the client.
	  */
	 @SuppressWarnings({ "unchecked", "static-access" })
	@POST
	 @Path("updateapijson")
	 @Produces({"application/json"})
	 public void pushValues(String s)throws Exception {
		 
		 JSONObject updateJSON = new JSONObject();
		 JSONArray updateJSONarray = new JSONArray();
		 // Removes every quote and bracket, including any inside the values themselves. A comma
		 // inside a value therefore shifts the later fields along by one.
		 s = s.replace("\"", "");
		 s = s.replace("[", "");
		 s = s.replace("]", "");
		 // With fewer than three comma-separated parts, the indexing below throws
		 // ArrayIndexOutOfBoundsException. Parts after the third are ignored.
		 String[] updateSplit = s.split(",");
		 System.out.println("check"+s);
		 updateJSON.put("ViewController",updateSplit[0]);
		 updateJSON.put("Method",updateSplit[1]);
		 updateJSON.put("Time",updateSplit[2]);
		 
		    String apipath = getApiPath();
			File newfile = new File(apipath+"apidata"+".json");
			// On the first call, the file is created holding a one-element array. On later calls,
			// the whole existing array is parsed, extended and rewritten. The existing file must
			// contain a JSON array, or the cast below throws ClassCastException.
			if(!newfile.exists())
			{
				 newfile.createNewFile();
				 
				 updateJSONarray.add(updateJSON);
				 
				 FileWriter file = new FileWriter(newfile);
			 	 BufferedWriter bw = new BufferedWriter(file);
			 	 bw.write(updateJSONarray.toJSONString());
					bw.close();
			
			}
			else
			{

				JSONParser parser = new JSONParser(); 
				FileReader reader = new FileReader(apipath+"apidata"+".json");
				JSONArray updateJSONarray1 = (JSONArray) parser
						.parse(reader); 
				reader.close();
			
				 updateJSONarray1 .add(updateJSON);
				 
				 // FileWriter truncates the file, so the complete array read above is written back
				 // out, including the new entry.
				 FileWriter file = new FileWriter(newfile);
			 	 BufferedWriter bw = new BufferedWriter(file);
			 	 bw.write(updateJSONarray1 .toJSONString());
					bw.close();
			}
 
        
}
	 /**
	  * Liveness check: it logs a line and returns the plain text "Test".
	  */
	 @GET
	 @Path("test")
	 @Produces("text/plain")
	 public String test() {
	  System.out.println("Testing Succesfull");

	  return "Test";
	 }

	 /**
	  * Logs a different line but returns the same "Test" text as test().
	  */
	 @GET
	 @Path("stoptest")
	 @Produces("text/plain")
	 public String stoptest() {
	  System.out.println("Testing stopped Succesfull");

	  return "Test";
	 }

	 /**
	  * Parses the body as a JSON object and logs its DeviceToken value. Malformed JSON is printed
	  * and swallowed, so the reply is still "Success". Valid JSON that is not an object throws
	  * ClassCastException instead.
	  */
	 @POST
	 @Path("devicetokentest")
	 @Produces({ "text/plain" })
	 public String devicetokentest(String devicetoken) {
	  System.out.println("Sampleuser" + devicetoken);
	  JSONParser jp = new JSONParser();
	  try {
	   JSONObject root = (JSONObject) jp.parse(devicetoken);
	   String DeviceToken = (String) root.get("DeviceToken");
	   System.out.println("DeviceToken---" + DeviceToken);
	   
	  } catch (ParseException e) {
	   e.printStackTrace();
	  }

	  return "Success";
	 }
 
	 /**
	  * Stores the whole request object as one record. It needs srNumber and UsecaseName, with
	  * pagename optional. A page record goes to <SRPath><srNumber>/<UsecaseName>/<pagename>.json;
	  * a use-case record goes to <SRPath><srNumber>/<UsecaseName>.json. An existing file with the
	  * same name is overwritten. These are the files the extract endpoints later read.
	  */
	 @SuppressWarnings("unchecked")
	 @POST
	 @Path("json")
	 @Consumes({"application/json"})
	 public String json(String name)throws ParseException, IOException {
		 String path = getPath();
	 	System.out.println(name+"----------------------------------------------------------------***");
	 	JSONParser jp = new JSONParser();
	 			 	JSONObject root = (JSONObject) jp.parse(name);
	 	String srNumber = (String) root.get("srNumber");
	 	String UsecaseName = (String) root.get("UsecaseName");
	 	String pageName = (String) root.get("pagename");
		System.out.println(path+"PATH----------------------------------------------------------------***");
		// String concatenation turns a missing srNumber or UsecaseName into the literal folder
		// name "null".
		File srNum = new File(path + srNumber + "/");
		File UsecaseNM = new File(path + srNumber + "/" + UsecaseName
	    			+ "/");
		// Rejects names that climb out of their parent folder. UsecaseName "../x" resolves to
		// <SRPath>123/x rather than a folder inside <SRPath>123/, so the request fails before
		// anything is created.
		if (!isWithin(new File(path), srNum) || !isWithin(srNum, UsecaseNM)) {
			throw new IOException("Invalid SR number or use case name");
		}
	    		System.out.println(srNum.isDirectory() + "directory true");
	    		System.out.println(UsecaseNM.isDirectory() + "directory true");

	    		// Both folders already exist, so the record is written without creating anything.
	    		if (srNum.isDirectory() && UsecaseNM.isDirectory()) {
	    			
	    			// page results go into the use case folder, use case results into the SR folder
	    			File newFile = null;
	    			// A non-empty pagename selects the use case folder. A null or empty one names
	    			// the file after the use case and places it in the SR folder.
	    			if(pageName != null && !pageName.equals("")){
						newFile = new File(UsecaseNM.getAbsolutePath() + "/" + pageName + ".json");
					}
					else{
						newFile = new File(srNum.getAbsolutePath() + "/" + UsecaseName + ".json");
					}
					// The target is checked against the SR folder, not the use case folder. A page
					// file therefore only has to stay somewhere inside the SR folder.
					if (!isWithin(srNum, newFile)) {
						throw new IOException("Invalid page name");
					}
					FileWriter fw = new FileWriter(newFile);
					fw.write(root.toJSONString());
					fw.close();

	    		} else {
	    			// mkdir creates a single level. The SR folder is created first so that the use
	    			// case folder's parent exists. When the SR folder already exists, only the
	    			// second call returns true.
	    			boolean srnumber = srNum.mkdir();
	    			boolean usecasename = UsecaseNM.mkdir();
	    			System.out.println(srnumber + "created sr directory ");
	    			System.out.println(usecasename + "created usecase directory ");
	    			// Writing goes ahead if either folder was newly created. When both calls fail,
	    			// for example because SRPath itself does not exist, no file is written.
	    			if (srnumber || usecasename) {
	    			File newFile = null;
	    			if(pageName != null && !pageName.equals("")){
						newFile = new File(UsecaseNM.getAbsolutePath() + "/" + pageName + ".json");
					}
					else{
						newFile = new File(srNum.getAbsolutePath() + "/" + UsecaseName + ".json");
					}
					if (!isWithin(srNum, newFile)) {
						throw new IOException("Invalid page name");
					}
					FileWriter fw = new FileWriter(newFile);
					fw.write(root.toJSONString());
					fw.close();

    			} else {
    				// This branch writes nothing, yet the method still returns "success".
    				System.out.println("Error creating SR or USEcase directory");
    			}

    		}
    		 return "success";
    	}
  
  
	 /**
	  * Serves use-case-level records: the files directly inside <SRPath><srNumber>/, skipping
	  * subfolders. Each file must hold one JSON object. The output holds one rebuilt object per
	  * file read, in the order listFiles returns them, which the JDK does not define.
	  */
	 @SuppressWarnings("unchecked")
	@GET
	 @Path("extract")
	 @Produces("application/json")
	 public String extractUsecase(@QueryParam("srNumber") String srNum)
	 		throws IOException, ParseException {

	 	System.out.println(srNum);
	 	
	 	String path = getPath();
	 	
	 	
	 	
	 	JSONArray root = new JSONArray();
	 	
	 	JSONObject usecase = new JSONObject();
	 	JSONObject final_obj =null;
	 	
	 	// A missing srNumber query parameter becomes the folder name "null", which normally does
	 	// not exist and gets the "No Such SR Number" reply.
	 	File srNumber = new File(path + srNum + "/");

	 	// The containment test runs first, so a name like "../other" is rejected before the disk
	 	// is touched. An escaping name gets the same reply as a missing folder.
	 	if (isWithin(new File(path), srNumber) && srNumber.isDirectory() && srNumber.exists()) {
	 		File firstFolder[] = srNumber.listFiles();

	 		for (File fileFirst : firstFolder) {
	 			if (fileFirst.isDirectory()) {
	 				System.out.println("is a directory");
	 			} else {
	 				// These filters use contains, so any name containing ".properties" or ".png"
	 				// anywhere is skipped. Everything else is parsed as JSON.
	 				if (!fileFirst.getName().equals(".DS_Store")
	 						&& !fileFirst.getName().contains(".properties")&& !fileFirst.getName().contains(".png")) {
	 					// Reads the file as UTF-8 and joins its lines with no separator. JSON
	 					// survives this as long as no single token is broken across lines.
	 					BufferedReader br = new BufferedReader(
	 							new InputStreamReader(new FileInputStream(fileFirst), "UTF8"));
	 					String strLine = "";
	 					String usecaseArray = "";
	 					while ((strLine = br.readLine()) != null) {
	 						System.out.println(strLine);
	 						usecaseArray += strLine;
	 						System.out.println(usecaseArray + "&&()");
	 					}
	 					br.close();

	 					JSONParser jp = new JSONParser();

	 					// A file holding valid JSON that is not an object throws
	 					// ClassCastException. A ParseException propagates as well; either way the
	 					// whole request fails, not just that one file.
	 					usecase = (JSONObject) jp.parse(usecaseArray);
	 					JSONObject result2 = new JSONObject();
	 					// Each record is wrapped under "Result" here and unwrapped again in the
	 					// loop below.
	 					result2.put("Result", usecase);
	 					
	 					root.add(result2);
	 				

	 					System.out.println(fileFirst.getName());

	 				}

	 			}
	 			
	 		
	 		}
	 		
	 	
	 	

	 		System.out.println(root);

	 	JSONObject jObj = new JSONObject();
		JSONObject result = new JSONObject();
	 	JSONArray result3 = null;
	 	result3 = new JSONArray();
	 		for (int i = 0; i < root.size(); i++) {
	 			jObj = (JSONObject) root.get(i);
				result = (JSONObject) jObj.get("Result");
	 		
	 			String srNum1 = (String) result.get("srNumber");
	 			// json-simple reads integral numbers as Long and numbers with a fraction as
	 			// Double. totalduration must therefore be integral (12.5 throws
	 			// ClassCastException), and a missing value throws NullPointerException on
	 			// unboxing. The Number-based reads below accept either kind.
	 			long totalduration = (Long) result.get("totalduration");
	 			double averagememorycompressed = ((Number) result.get("averagememorycompressed")).doubleValue();
	 			
	 			double averagememoryfree = ((Number) result.get("averagememoryfree")).doubleValue();
	 			
	 			double maxmemorycompressed = ((Number) result.get("maxmemorycompressed")).doubleValue();
	 			Object maxValue = result.get("maxcpu");
	 			if (maxValue instanceof Double) {
	 				double d = (Double) maxValue;
	 			} else if (maxValue instanceof Long) {
	 				long l = (Long) maxValue;
	 					}
	 			
	 			Object maxValue1 = result.get("maxmemoryused");
	 			if (maxValue1 instanceof Double) {
	 				double d = (Double) maxValue1;
	 			} else if (maxValue1 instanceof Long) {
	 				long l = (Long) maxValue1;
	 					}
	 			String Usecase = (String) result.get("UsecaseName");
	 			
	 			double averagememoryused = ((Number) result.get("averagememoryused")).doubleValue();
	 			double maxmemoryfree = ((Number) result.get("maxmemoryfree")).doubleValue();
	 			Object maxValue2  = result.get("averagecpu");
	 			if (maxValue2 instanceof Double) {
	 				double d = (Double) maxValue2;
	 			} else if (maxValue2 instanceof Long) {
	 				long l = (Long) maxValue2;
	 					}
	 			
	 			
	 			
	 			// CPU must be an object whose keys run "1s", "2s", … up to its size with no gaps.
	 			// Only those keys are read.
	 			JSONObject CPU_obj = (JSONObject) result.get("CPU");
	 			JSONObject MemComp_obj = (JSONObject) result.get("MemoryCompressed");
	 			
	 			JSONObject MemFree_obj = (JSONObject) result.get("MemoryFree");
	 			JSONObject MemUsed_obj = (JSONObject) result.get("MemoryUsed");
	 			
	 			// value lives outside the sampling loop, so a missing or non-numeric "Ns" entry
	 			// reuses the previous sample's value, or 0 if it is the first sample.
	 			double value = 0;
				double final_cpu_avg =0;
				double max_cpu =0;
				final List<Double> cpu_avg = new ArrayList<Double>();
					int groupCount = 0;
				JSONObject final_cpu_json = new JSONObject();
				
				// average the CPU samples in groups of three ("1s", "2s", ...)
				for(int j=1; j<= CPU_obj.size(); ){
					// Seven samples 10,20,…,70 form the groups (10,20,30), (40,50,60) and (70).
					// Their averages 20, 50 and 70 are stored as "1s", "2s" and "3s". The last
					// group may hold fewer than three samples, and count is always at least 1
					// here.
					int count = 0;
					double sum1 = 0;
					double avg = 0;
					while(count < 3 && j <= CPU_obj.size()){
					if(CPU_obj.get(j+"s" ) instanceof Long){
						long l = (Long) CPU_obj.get(j+"s");
						value = l; }
					else if(CPU_obj.get(j+"s") instanceof Double){
						double d =  (Double) CPU_obj.get(j+"s");
						value =d;}
					sum1 = sum1 + value;
					count++;
					j++;
					}
					groupCount++;
					
				
					avg = sum1/count;
					final_cpu_avg = final_cpu_avg+avg;
					cpu_avg.add(avg);
					final_cpu_json.put(groupCount+"s", avg);
					System.out.println(avg);
				}
				
				System.out.println(final_cpu_json);
				System.out.println(groupCount);
				System.out.println(final_cpu_avg/groupCount);
				
				// averagecpu becomes the mean of the group averages, (20+50+70)/3 = 46.67 in the
				// example, which differs from the mean of all samples (40); maxcpu becomes the
				// largest group average, 70. An empty CPU object makes Collections.max throw
				// NoSuchElementException.
				max_cpu = Collections.max(cpu_avg);
				System.out.println(max_cpu);
				
				// The output record copies the stored fields and the three memory series
				// unchanged. It replaces CPU, maxcpu and averagecpu with the recomputed values.
				// pagename is not carried over by this endpoint.
				final_obj = new JSONObject();
				final_obj.put("srNumber",(String) result.get("srNumber"));
				
				final_obj.put("totalduration",(Long) result.get("totalduration"));
				
				final_obj.put("averagememorycompressed",((Number) result.get("averagememorycompressed")).doubleValue());
				
				final_obj.put("averagememoryfree",((Number) result.get("averagememoryfree")).doubleValue());
				final_obj.put("CPU", final_cpu_json);
				
				final_obj.put("maxmemorycompressed",((Number) result.get("maxmemorycompressed")).doubleValue());
				
				final_obj.put("maxcpu",max_cpu);
				// maxmemoryused keeps its stored numeric type. If it is missing or not a number,
				// the key is left out of the output.
				if (maxValue1 instanceof Double) {
	 				final_obj.put("maxmemoryused",(double) result.get("maxmemoryused"));
	 			} else if (maxValue1 instanceof Long) {
	 				final_obj.put("maxmemoryused",(long) result.get("maxmemoryused"));
	 					}
				
				
				final_obj.put("MemoryCompressed", (JSONObject) result.get("MemoryCompressed"));
				final_obj.put("UsecaseName", (String) result.get("UsecaseName"));
				final_obj.put("MemoryFree", (JSONObject) result.get("MemoryFree"));
				
				final_obj.put("averagememoryused",((Number) result.get("averagememoryused")).doubleValue());
				final_obj.put("maxmemoryfree",((Number) result.get("maxmemoryfree")).doubleValue());
				final_obj.put("averagecpu",final_cpu_avg/groupCount);
				
				final_obj.put("MemoryUsed", (JSONObject) result.get("MemoryUsed"));
				result3.add(final_obj);
				 }
			return result3.toJSONString();
	 	} else {
	 		// Also returned when the SR folder resolves outside SRPath.
	 		return "{\"result\":\"No Such SR Number\"}";
	 	}

	 	 }
	 
	 /**
	  * Same pipeline as extractUsecase, but the SR folder is built from the caller's path
	  * parameter: ?path=/data/sr/&srNumber=123 reads /data/sr/123/. The containment test still
	  * measures it against SRPath from SR.properties, so a path outside that tree gets the "No
	  * Such SR Number" reply.
	  */
	 @SuppressWarnings("unchecked")
	 @GET
	 @Path("extractforapp")
	 @Produces("application/json")
	 public String extractUsecaseforapp(@QueryParam("srNumber") String srNum, @QueryParam("path") String inputPath)
	 		throws IOException, ParseException {

	 	System.out.println(srNum);
		 	
	 	JSONArray root = new JSONArray();
	 	JSONArray result3 = null;
	 	
	 	JSONObject usecase = new JSONObject();
	 	JSONObject final_obj =null;
	 	
	 	File srNumber = new File(inputPath + srNum + "/");

	 	if (isWithin(new File(getPath()), srNumber) && srNumber.isDirectory() && srNumber.exists()) {
	 		File firstFolder[] = srNumber.listFiles();
	 		
	 		for (File fileFirst : firstFolder) {
	 			if (fileFirst.isDirectory()) {
	 				System.out.println("is a directory");
	 			} else {
	 				if (!fileFirst.getName().equals(".DS_Store")
	 						&& !fileFirst.getName().contains(".properties")&& !fileFirst.getName().contains(".png")) {
	 					BufferedReader br = new BufferedReader(
	 							new InputStreamReader(new FileInputStream(fileFirst), "UTF8"));
	 					String strLine = "";
	 					String usecaseArray = "";
	 					while ((strLine = br.readLine()) != null) {
	 						System.out.println(strLine);
	 						usecaseArray += strLine;
	 						System.out.println(usecaseArray + "&&()");
	 					}
	 					br.close();

	 					JSONParser jp = new JSONParser();

	 					usecase = (JSONObject) jp.parse(usecaseArray);
	 					JSONObject result2 = new JSONObject();
	 					result2.put("Result", usecase);
	 					
	 					root.add(result2);
	 				

	 					System.out.println(fileFirst.getName());

	 				}

	 			}
	 			
	 		
	 		}
	 		
	 		
	 		System.out.println("Root put"+root);

	 	JSONObject jObj = new JSONObject();
		JSONObject result = new JSONObject();
	 	result3 = new JSONArray();
	 		for (int i = 0; i < root.size(); i++) {
	 			jObj = (JSONObject) root.get(i);
				result = (JSONObject) jObj.get("Result");
	 		
	 			String srNum1 = (String) result.get("srNumber");
	 			long totalduration = (Long) result.get("totalduration");
	 			double averagememorycompressed = ((Number) result.get("averagememorycompressed")).doubleValue();
	 			
	 			double averagememoryfree = ((Number) result.get("averagememoryfree")).doubleValue();
	 			
	 			double maxmemorycompressed = ((Number) result.get("maxmemorycompressed")).doubleValue();
	 			Object maxValue = result.get("maxcpu");
	 			if (maxValue instanceof Double) {
	 				double d = (Double) maxValue;
	 			} else if (maxValue instanceof Long) {
	 				long l = (Long) maxValue;
	 					}
	 			
	 			Object maxValue1 = result.get("maxmemoryused");
	 			if (maxValue1 instanceof Double) {
	 				double d = (Double) maxValue1;
	 			} else if (maxValue1 instanceof Long) {
	 				long l = (Long) maxValue1;
	 					}
	 			String Usecase = (String) result.get("UsecaseName");
	 			
	 			double averagememoryused = ((Number) result.get("averagememoryused")).doubleValue();
	 			double maxmemoryfree = ((Number) result.get("maxmemoryfree")).doubleValue();
	 			Object maxValue2  = result.get("averagecpu");
	 			if (maxValue2 instanceof Double) {
	 				double d = (Double) maxValue2;
	 			} else if (maxValue2 instanceof Long) {
	 				long l = (Long) maxValue2;
	 					}
	 			
	 			
	 			
	 			JSONObject CPU_obj = (JSONObject) result.get("CPU");
	 			JSONObject MemComp_obj = (JSONObject) result.get("MemoryCompressed");
	 			
	 			JSONObject MemFree_obj = (JSONObject) result.get("MemoryFree");
	 			JSONObject MemUsed_obj = (JSONObject) result.get("MemoryUsed");
	 			
	 			double value = 0;
				double final_cpu_avg =0;
				double max_cpu =0;
				final List<Double> cpu_avg = new ArrayList<Double>();
					int groupCount = 0;
				JSONObject final_cpu_json = new JSONObject();
				
				// average the CPU samples in groups of three ("1s", "2s", ...)
				for(int j=1; j<= CPU_obj.size(); ){
					int count = 0;
					double sum1 = 0;
					double avg = 0;
					while(count < 3 && j <= CPU_obj.size()){
					if(CPU_obj.get(j+"s" ) instanceof Long){
						long l = (Long) CPU_obj.get(j+"s");
						value = l; }
					else if(CPU_obj.get(j+"s") instanceof Double){
						double d =  (Double) CPU_obj.get(j+"s");
						value =d;}
					sum1 = sum1 + value;
					count++;
					j++;
					}
					groupCount++;
					
				
					avg = sum1/count;
					final_cpu_avg = final_cpu_avg+avg;
					cpu_avg.add(avg);
					final_cpu_json.put(groupCount+"s", avg);
					System.out.println(avg);
				}
				
				System.out.println(final_cpu_json);
				System.out.println(groupCount);
				System.out.println(final_cpu_avg/groupCount);
				
				max_cpu = Collections.max(cpu_avg);
				System.out.println(max_cpu);
				
				final_obj = new JSONObject();
				final_obj.put("srNumber",(String) result.get("srNumber"));
				
				final_obj.put("totalduration",(Long) result.get("totalduration"));
				
				final_obj.put("averagememorycompressed",((Number) result.get("averagememorycompressed")).doubleValue());
				
				final_obj.put("averagememoryfree",((Number) result.get("averagememoryfree")).doubleValue());
				final_obj.put("CPU", final_cpu_json);
				
				final_obj.put("maxmemorycompressed",((Number) result.get("maxmemorycompressed")).doubleValue());
				
				final_obj.put("maxcpu",max_cpu);
				if (maxValue1 instanceof Double) {
	 				// These boxed casts store the same values as the primitive casts used in
	 				// extractUsecase.
	 				final_obj.put("maxmemoryused",(Double) result.get("maxmemoryused"));
	 			} else if (maxValue1 instanceof Long) {
	 				final_obj.put("maxmemoryused",(Long) result.get("maxmemoryused"));
	 					}
				
				
				final_obj.put("MemoryCompressed", (JSONObject) result.get("MemoryCompressed"));
				final_obj.put("UsecaseName", (String) result.get("UsecaseName"));
				final_obj.put("MemoryFree", (JSONObject) result.get("MemoryFree"));
				
				final_obj.put("averagememoryused",((Number) result.get("averagememoryused")).doubleValue());
				final_obj.put("maxmemoryfree",((Number) result.get("maxmemoryfree")).doubleValue());
				final_obj.put("averagecpu",final_cpu_avg/groupCount);
				
				final_obj.put("MemoryUsed", (JSONObject) result.get("MemoryUsed"));
				result3.add(final_obj);
				 }
			return result3.toJSONString();
	 	} else {
	 		return "{\"result\":\"No Such SR Number\"}";
	 	}

	 	 }
	 
	 	/**
	 	 * Serves page-level records: the files one level below <SRPath><srNumber>/, in subfolders
	 	 * whose name contains "_" or "-". Files sitting directly in the SR folder (the use-case
	 	 * records) are not included. The rebuilt objects additionally carry pagename.
	 	 */
	 	@SuppressWarnings("unchecked")
	 	@GET
		@Path("extractindividual")
		@Produces("application/json")
		public String extractIndividual(@QueryParam("srNumber") String srNum)
				throws IOException, ParseException {

			System.out.println(srNum);
			String path = getPath();

			JSONObject usecase = new JSONObject();
			JSONArray root = new JSONArray();
			JSONObject final_obj =null;
			
			
			File srNumber = new File(path + srNum+ "/");

			if (isWithin(new File(path), srNumber) && srNumber.isDirectory() && srNumber.exists()) {
				File listFolder[] = srNumber.listFiles();

				// Sorting orders the use case folders by pathname, so results come out grouped by
				// folder name. Files within one folder still follow listFiles order.
				Arrays.sort(listFolder);
				for (File fileFirst : listFolder) {
					// Only subfolders whose name contains "_" or "-" are searched. Other folders
					// and plain files just log "Not a Directory".
					if (fileFirst.isDirectory() && (fileFirst.getName().contains("_") || fileFirst.getName().contains("-"))) {
						File usecaseFolder[] = fileFirst.listFiles();
						for (File filejson : usecaseFolder) {
							if (filejson.isDirectory()) {
								System.out.println("is a directory");
							} else {
								// Only a file named exactly ".properties" is skipped here. Any
								// other name, including one ending in .properties, is read as
								// JSON.
								if (!filejson.getName().equals(".DS_Store")
										&& !filejson.getName().equals(".properties") && !filejson.getName().contains(".png")) {
									// FileReader uses the platform default charset, unlike the
									// explicit UTF-8 reader in extractUsecase.
									BufferedReader br = new BufferedReader(new FileReader(filejson));
									String strLine = "";
									String usecaseArray = "";
									while ((strLine = br.readLine()) != null) {
										System.out.println(strLine);
										usecaseArray += strLine;
										System.out.println(usecaseArray + "&&()");
									}
									br.close();

									JSONParser jp = new JSONParser();

									usecase = (JSONObject) jp.parse(usecaseArray);
									JSONObject result = new JSONObject();
									result.put("Result", usecase);
									root.add(result);

								}

							}
						}
					} else {
						System.out.println("Not a Directory");
					}

				}
				
				System.out.println(root);
			
				JSONObject jObj = new JSONObject();
				JSONObject result = new JSONObject();
			 	JSONArray result3 = null;
			 	result3 = new JSONArray();
			 		for (int i = 0; i < root.size(); i++) {
			 			jObj = (JSONObject) root.get(i);
						result = (JSONObject) jObj.get("Result");
			 		
			 			String srNum1 = (String) result.get("srNumber");
			 			long totalduration = (Long) result.get("totalduration");
			 			double averagememorycompressed = ((Number) result.get("averagememorycompressed")).doubleValue();
			 			
			 			double averagememoryfree = ((Number) result.get("averagememoryfree")).doubleValue();
			 			
			 			double maxmemorycompressed = ((Number) result.get("maxmemorycompressed")).doubleValue();
			 			Object maxValue = result.get("maxcpu");
			 			if (maxValue instanceof Double) {
			 				double d = (Double) maxValue;
			 			} else if (maxValue instanceof Long) {
			 				long l = (Long) maxValue;
			 					}
			 			
			 			Object maxValue1 = result.get("maxmemoryused");
			 			if (maxValue1 instanceof Double) {
			 				double d = (Double) maxValue1;
			 			} else if (maxValue1 instanceof Long) {
			 				long l = (Long) maxValue1;
			 					}
			 			String Usecase = (String) result.get("UsecaseName");
			 			String pages = (String) result.get("pagename");
			 			double averagememoryused = ((Number) result.get("averagememoryused")).doubleValue();
			 			double maxmemoryfree = ((Number) result.get("maxmemoryfree")).doubleValue();
			 			
			 			Object maxValue2 = result.get("averagecpu");
			 			if (maxValue2 instanceof Double) {
			 				double d = (Double) maxValue2;
			 			} else if (maxValue2 instanceof Long) {
			 				long l = (Long) maxValue2;
			 					}
			 			
			 			
			 			
			 			JSONObject CPU_obj = (JSONObject) result.get("CPU");
			 			JSONObject MemComp_obj = (JSONObject) result.get("MemoryCompressed");
			 			
			 			JSONObject MemFree_obj = (JSONObject) result.get("MemoryFree");
			 			JSONObject MemUsed_obj = (JSONObject) result.get("MemoryUsed");
			 			
			 			double value = 0;
						double final_cpu_avg =0;
						double max_cpu =0;
						final List<Double> cpu_avg = new ArrayList<Double>();
							int groupCount = 0;
						JSONObject final_cpu_json = new JSONObject();
						
						// average the CPU samples in groups of three ("1s", "2s", ...)
						for(int j=1; j<= CPU_obj.size(); ){
							int count = 0;
							double sum1 = 0;
							double avg = 0;
							while(count < 3 && j <= CPU_obj.size()){
							if(CPU_obj.get(j+"s" ) instanceof Long){
								long l = (Long) CPU_obj.get(j+"s");
								value = l; }
							else if(CPU_obj.get(j+"s") instanceof Double){
								double d =  (Double) CPU_obj.get(j+"s");
								value =d;}
							sum1 = sum1 + value;
							count++;
							j++;
							}
							groupCount++;
							
						
							avg = sum1/count;
							final_cpu_avg = final_cpu_avg+avg;
							cpu_avg.add(avg);
							final_cpu_json.put(groupCount+"s", avg);
							System.out.println(avg);
						}
						
						System.out.println(final_cpu_json);
						System.out.println(groupCount);
						System.out.println(final_cpu_avg/groupCount);
						
						max_cpu = Collections.max(cpu_avg);
						System.out.println(max_cpu);
						
						final_obj = new JSONObject();
						final_obj.put("srNumber",(String) result.get("srNumber"));
						
						final_obj.put("totalduration",(Long) result.get("totalduration"));
						
						final_obj.put("averagememorycompressed",((Number) result.get("averagememorycompressed")).doubleValue());
						
						final_obj.put("averagememoryfree",((Number) result.get("averagememoryfree")).doubleValue());
						final_obj.put("CPU", final_cpu_json);
						
						final_obj.put("maxmemorycompressed",((Number) result.get("maxmemorycompressed")).doubleValue());
						
						final_obj.put("maxcpu",max_cpu);
						if (maxValue1 instanceof Double) {
			 				final_obj.put("maxmemoryused",(double) result.get("maxmemoryused"));
			 			} else if (maxValue1 instanceof Long) {
			 				final_obj.put("maxmemoryused",(long) result.get("maxmemoryused"));
			 					}
						
						
						final_obj.put("MemoryCompressed", (JSONObject) result.get("MemoryCompressed"));
						final_obj.put("UsecaseName", (String) result.get("UsecaseName"));
						// pagename is copied through and comes out as null for records stored
						// without one.
						final_obj.put("pagename", (String) result.get("pagename"));
						final_obj.put("MemoryFree", (JSONObject) result.get("MemoryFree"));
						
						final_obj.put("averagememoryused",((Number) result.get("averagememoryused")).doubleValue());
						final_obj.put("maxmemoryfree",((Number) result.get("maxmemoryfree")).doubleValue());
						final_obj.put("averagecpu",final_cpu_avg/groupCount);
						
						final_obj.put("MemoryUsed", (JSONObject) result.get("MemoryUsed"));
						result3.add(final_obj);
						 }
					return result3.toJSONString();
				
			} else {
				return "{\"result\":\"No Such SR Number\"}";
			}

		}
	 	/**
	 	 * Page-level counterpart of extractUsecaseforapp. It takes its base folder from the path
	 	 * parameter, again checked against SRPath, and searches every subfolder except one named
	 	 * NFTmobile, in name order.
	 	 */
	 	@SuppressWarnings("unchecked")
	 	@GET
		@Path("extractindividualforapp")
		@Produces("application/json")
		public String extractIndividualForApp(@QueryParam("srNumber") String srNum,@QueryParam("path") String inputPath)
				throws IOException, ParseException {

			System.out.println(srNum);

			JSONObject usecase = new JSONObject();
			JSONArray root = new JSONArray();
			JSONObject final_obj =null;
			
			
			File srNumber = new File(inputPath + srNum + "/");

			if (isWithin(new File(getPath()), srNumber) && srNumber.isDirectory() && srNumber.exists()) {
				File listFolder[] = srNumber.listFiles();

				Arrays.sort(listFolder);
				for (File fileFirst : listFolder) {
					// Any subfolder name is accepted here, unlike the "_" or "-" rule in
					// extractIndividual. Only the exact name NFTmobile is passed over.
					if (fileFirst.isDirectory() && !fileFirst.getName().equals("NFTmobile")) {
						File usecaseFolder[] = fileFirst.listFiles();
						for (File filejson : usecaseFolder) {
							if (filejson.isDirectory()) {
								System.out.println("is a directory");
							} else {
								if (!filejson.getName().equals(".DS_Store")
										&& !filejson.getName().equals(".properties") && !filejson.getName().contains(".png") && !filejson.getName().contains(".har")) {
									BufferedReader br = new BufferedReader(new FileReader(filejson));
									String strLine = "";
									String usecaseArray = "";
									while ((strLine = br.readLine()) != null) {
										System.out.println(strLine);
										usecaseArray += strLine;
										System.out.println(usecaseArray + "&&()");
									}
									br.close();

									JSONParser jp = new JSONParser();

									usecase = (JSONObject) jp.parse(usecaseArray);
									JSONObject result = new JSONObject();
									result.put("Result", usecase);
									root.add(result);

								}

							}
						}
					} else {
						System.out.println("Not a Directory");
					}

				}
				
				System.out.println("Res:"+root);
			
				JSONObject jObj = new JSONObject();
				JSONObject result = new JSONObject();
			 	JSONArray result3 = null;
			 	result3 = new JSONArray();
			 		for (int i = 0; i < root.size(); i++) {
			 			jObj = (JSONObject) root.get(i);
						result = (JSONObject) jObj.get("Result");
			 		
			 			String srNum1 = (String) result.get("srNumber");
			 			long totalduration = (Long) result.get("totalduration");
			 			double averagememorycompressed = ((Number) result.get("averagememorycompressed")).doubleValue();
			 			
			 			double averagememoryfree = ((Number) result.get("averagememoryfree")).doubleValue();
			 			
			 			double maxmemorycompressed = ((Number) result.get("maxmemorycompressed")).doubleValue();
			 			Object maxValue = result.get("maxcpu");
			 			if (maxValue instanceof Double) {
			 				double d = (Double) maxValue;
			 			} else if (maxValue instanceof Long) {
			 				long l = (Long) maxValue;
			 					}
			 			
			 			Object maxValue1 = result.get("maxmemoryused");
			 			if (maxValue1 instanceof Double) {
			 				double d = (Double) maxValue1;
			 			} else if (maxValue1 instanceof Long) {
			 				long l = (Long) maxValue1;
			 					}
			 			String Usecase = (String) result.get("UsecaseName");
			 			String pages = (String) result.get("pagename");
			 			double averagememoryused = ((Number) result.get("averagememoryused")).doubleValue();
			 			double maxmemoryfree = ((Number) result.get("maxmemoryfree")).doubleValue();
			 			
			 			Object maxValue2 = result.get("averagecpu");
			 			if (maxValue2 instanceof Double) {
			 				double d = (Double) maxValue2;
			 			} else if (maxValue2 instanceof Long) {
			 				long l = (Long) maxValue2;
			 					}
			 			
			 			
			 			
			 			JSONObject CPU_obj = (JSONObject) result.get("CPU");
			 			JSONObject MemComp_obj = (JSONObject) result.get("MemoryCompressed");
			 			
			 			JSONObject MemFree_obj = (JSONObject) result.get("MemoryFree");
			 			JSONObject MemUsed_obj = (JSONObject) result.get("MemoryUsed");
			 			
			 			double value = 0;
						double final_cpu_avg =0;
						double max_cpu =0;
						final List<Double> cpu_avg = new ArrayList<Double>();
							int groupCount = 0;
						JSONObject final_cpu_json = new JSONObject();
						
						// average the CPU samples in groups of three ("1s", "2s", ...)
						for(int j=1; j<= CPU_obj.size(); ){
							int count = 0;
							double sum1 = 0;
							double avg = 0;
							while(count < 3 && j <= CPU_obj.size()){
							if(CPU_obj.get(j+"s" ) instanceof Long){
								long l = (Long) CPU_obj.get(j+"s");
								value = l; }
							else if(CPU_obj.get(j+"s") instanceof Double){
								double d =  (Double) CPU_obj.get(j+"s");
								value =d;}
							sum1 = sum1 + value;
							count++;
							j++;
							}
							groupCount++;
							
						
							avg = sum1/count;
							final_cpu_avg = final_cpu_avg+avg;
							cpu_avg.add(avg);
							final_cpu_json.put(groupCount+"s", avg);
							System.out.println(avg);
						}
						
						System.out.println(final_cpu_json);
						System.out.println(groupCount);
						System.out.println(final_cpu_avg/groupCount);
						
						max_cpu = Collections.max(cpu_avg);
						System.out.println(max_cpu);
						
						final_obj = new JSONObject();
						final_obj.put("srNumber",(String) result.get("srNumber"));
						
						final_obj.put("totalduration",(Long) result.get("totalduration"));
						
						final_obj.put("averagememorycompressed",((Number) result.get("averagememorycompressed")).doubleValue());
						
						final_obj.put("averagememoryfree",((Number) result.get("averagememoryfree")).doubleValue());
						final_obj.put("CPU", final_cpu_json);
						
						final_obj.put("maxmemorycompressed",((Number) result.get("maxmemorycompressed")).doubleValue());
						
						final_obj.put("maxcpu",max_cpu);
						if (maxValue1 instanceof Double) {
			 				final_obj.put("maxmemoryused",(Double) result.get("maxmemoryused"));
			 			} else if (maxValue1 instanceof Long) {
			 				final_obj.put("maxmemoryused",(Long) result.get("maxmemoryused"));
			 					}
						
						
						final_obj.put("MemoryCompressed", (JSONObject) result.get("MemoryCompressed"));
						final_obj.put("UsecaseName", (String) result.get("UsecaseName"));
						final_obj.put("pagename", (String) result.get("pagename"));
						final_obj.put("MemoryFree", (JSONObject) result.get("MemoryFree"));
						
						final_obj.put("averagememoryused",((Number) result.get("averagememoryused")).doubleValue());
						final_obj.put("maxmemoryfree",((Number) result.get("maxmemoryfree")).doubleValue());
						final_obj.put("averagecpu",final_cpu_avg/groupCount);
						
						final_obj.put("MemoryUsed", (JSONObject) result.get("MemoryUsed"));
						result3.add(final_obj);
						 }
					return result3.toJSONString();
				
			} else {
				return "{\"result\":\"No Such SR Number\"}";
			}

		}

}
