package com.calrorix.android.contacts.common.util;

import java.io.File;
import java.util.ArrayList;

public class FileUtil {

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	public static void removeFile(File file) {
		if (file != null && file.exists())
			file.delete();
	}

	public static void removeFile(String path) {
		if (path != null)
			removeFile(new File(path));
	}

	public static void removeDir(String path) {
		if (path == null)
			return;
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory())
					removeDir(f.getAbsolutePath());
				else
					f.delete();
			}
		}
		dir.delete();
	}

	public static void ensurePathExists(File dir) {
		if (dir != null && !dir.exists())
			dir.mkdirs();
	}

	/**
	 * @return the bare names of the files in dir that end with "." + ext
	 */
	public static ArrayList<String> getFilesNameByExtensionName(String dir, String ext) {
		ArrayList<String> names = new ArrayList<String>();
		File[] files = dir == null ? null : new File(dir).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile() && f.getName().endsWith("." + ext))
					names.add(f.getName());
			}
		}
		return names;
	}
}
