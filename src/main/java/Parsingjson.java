/*
 * Parses a JSON file, from the first argument or a default path, as an array and prints its first
 * element and that element's "CPU" value.
 */
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

//using simple json
public class Parsingjson {

   @SuppressWarnings("unchecked")
public static void main(String[] args) { 
      //JSON parser object to parse read file
	   String path=args.length > 0 ? args[0] : "/Users/sampleuser/Desktop/test.json";
      JSONParser jp =  new JSONParser();
      try {
    	  System.out.println("alex");
    	  // A top-level value that is not an array throws an uncaught ClassCastException here.
    	  JSONArray jsarry =(JSONArray) jp.parse(new FileReader(path));
    	  System.out.println(jsarry.get(0));
    	  // An empty array makes get(0) throw IndexOutOfBoundsException.
    	  JSONObject jsobj=(JSONObject)jsarry.get(0);
    	  // A missing "CPU" key prints "Output:null".
    	  System.out.println("Output:" + jsobj.get("CPU"));
         
         
      } catch (ParseException e) {
         e.printStackTrace();
      } catch (FileNotFoundException e) {
         // FileNotFoundException subclasses IOException, so this catch must come first.
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }  
      
   }
}
