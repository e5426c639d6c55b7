package es.obrirex.musicstudio.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class IOUtils {

	/**
	 * Writes text to dir/fileName, creating dir when missing. Returns whether it was written.
	 */
	public static boolean stringToFile(String text, String dir, String fileName) {
		OutputStream out = null;
		try {
			// The result is not checked; if dir can't be made, the stream below throws and false
			// is returned.
			new File(dir).mkdirs();
			out = new FileOutputStream(new File(dir, fileName));
			// UTF-8, the encoding fileToString decodes with.
			out.write(text.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	public static void removeFile(String path) {
		// The delete result is dropped, so a missing file passes silently.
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
				// Subfolders are skipped; only plain files are listed.
				if (f.isFile()) output.add(f.getName());
			}
		}
		return output;
	}

	/**
	 * Returns null when the file can't be read.
	 */
	public static String fileToString(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			// Decoded once at the end, so a multi-byte character split across two 1024-byte reads
			// stays whole.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * A failed close is only logged, so the caller's return value stands.
	 */
	private static void close(Closeable c) {
		try {
			if (c != null) c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
