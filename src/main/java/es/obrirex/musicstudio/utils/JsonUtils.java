/*
 * Converts objects to and from JSON with Gson, either through a file path or through a string. The
 * file methods catch IOException and print its stack trace, so a failed read returns null. The
 * string methods pass Gson's exceptions to the caller. Each call builds a new Gson.
 */
package es.obrirex.musicstudio.utils;

import com.google.gson.Gson;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;

public class JsonUtils {

	public static void objectToJsonFile(Object object, String fileName) {
		try {
			Gson gson = new Gson();
			String json = gson.toJson(object);
			// Overwrites any existing file and is closed in finally even if the write fails.
			FileWriter writer = new FileWriter(fileName);
			try {
				writer.write(json);
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Object jsonFileToObject(String fileName, Type typeOfSrc) {
		Object output = null;
		try {
			Gson gson = new Gson();
			FileReader reader = new FileReader(fileName);
			try {
				output = gson.fromJson(reader, typeOfSrc);
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return output;
	}
	
	/**
	 * The explicit Type keeps generic element types, such as a list's, that toJson(Object) would
	 * lose.
	 */
	public static String objectToJson(Object src, Type typeOfSrc) {
		Gson gson = new Gson();
		return gson.toJson(src, typeOfSrc);
	}
	
	public static Object jsonToObject(String jsonString, Type typeOfSrc) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, typeOfSrc);
	}
}
