package com.calrorix.android.contacts.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Opens the newest copy of a data file: the one in the files dir (an update) or the asset.
 * A file may carry its timestamp (ms) as its first line; one without counts as 0, and on a tie the
 * files-dir copy is taken, so a downloaded file always replaces an asset that has no timestamp.
 */
public class NovoFileUtil {

	public static InputStream openLatestInputFile(Context context, String name) {
		return openLatestInputFile(context, null, name);
	}

	/**
	 * @param dir a sub-directory of both the files dir and the assets, or null
	 * @return the stream, or null when neither copy exists
	 */
	public static InputStream openLatestInputFile(Context context, String dir, String name) {
		String rel = TextUtils.isEmpty(dir) ? name : dir + File.separator + name;
		File file = new File(context.getFilesDir(), rel);
		try {
			if (file.exists() && readTimestampFromStream(new FileInputStream(file))
					>= readTimestampFromStream(context.getAssets().open(rel)))
				return new FileInputStream(file);
		} catch (Exception e) {
			// 资源中没有该文件
		}
		try {
			return context.getAssets().open(rel);
		} catch (Exception e) {
			try {
				return file.exists() ? new FileInputStream(file) : null;
			} catch (Exception e1) {
				return null;
			}
		}
	}

	/**
	 * Reads the first line as a timestamp and closes the stream.
	 *
	 * @return the timestamp, or 0 when the first line is not a number
	 */
	public static long readTimestampFromStream(InputStream in) {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line = br.readLine();
			br.close();
			return line == null ? 0 : Long.parseLong(line.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
