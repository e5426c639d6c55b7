package es.obrirex.musicstudio.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

public class IOUtils {

	/**
	 * Writes text to dir/fileName, creating dir when missing. Returns whether it was written.
	 */
	public static boolean stringToFile(String text, String dir, String fileName) {
		try {
			new File(dir).mkdirs();
			Files.write(new File(dir, fileName).toPath(), text.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void removeFile(String path) {
		new File(path).delete();
	}

	/**
	 * The names of the files in dir; empty when dir can't be listed.
	 */
	public static ArrayList<String> dirFiles(String dir) {
		ArrayList<String> output = new ArrayList<String>();
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) output.add(f.getName());
			}
		}
		return output;
	}

	/**
	 * Returns null when the file can't be read.
	 */
	public static String fileToString(String path) {
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
