/*
 * Copies bundled files into a destination directory in three ways. It can decode a file with
 * StringCipher2.decode and DataBus.FILE_MASK, unzip it through a DecodingInputStream keyed by
 * DataBus.U1_YEK or by a caller key, or copy its raw bytes from the AssetManager. Decoded and
 * unzipped sources are opened with NovoFileUtil.openLatestInputFile, while plain copies read
 * context.getAssets() directly. Every method reports a boolean and turns any exception into false.
 * The shorter overloads only fill in a null destination name with the source name, or supply the
 * default key.
 */
package com.calrorix.android.contacts.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.android.contacts.common.DataBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.DecodingInputStream;
import unnamed.StringCipher2;

public class AssetsHelper {

	//执行解码操作
	public static boolean decodeAssetsFile(Context context, String srcName, String dstPath) {
		return decodeAssetsFile(context, srcName, dstPath, null);
	}

	public static boolean decodeAssetsFile(Context context, String srcName, String dstPath, String dstName) {
		// With no destination name, the file keeps its source name: srcName "a.db" with dstPath
		// "/data/x" writes "/data/x/a.db".
		if (TextUtils.isEmpty(dstName))
			dstName = srcName;

		File dstFile = new File(dstPath + File.separator + dstName);
		
		try {
			InputStream is = NovoFileUtil.openLatestInputFile(context, srcName);
			OutputStream fos = new FileOutputStream(dstFile);
			StringCipher2.decode(is, fos, DataBus.FILE_MASK);
			fos.close();
			is.close();
		} 
		catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Same steps as the four-argument form, but the source is opened through the srcPath/srcName
	 * overload of NovoFileUtil.openLatestInputFile.
	 */
	public static boolean decodeAssetsFile(Context context, String srcPath, String srcName, String dstPath, String dstName) {
		if (TextUtils.isEmpty(dstName))
			dstName = srcName;

		File dstFile = new File(dstPath + File.separator + dstName);
		
		try {
			InputStream is = NovoFileUtil.openLatestInputFile(context, srcPath, srcName);
			OutputStream fos = new FileOutputStream(dstFile);
			StringCipher2.decode(is, fos, DataBus.FILE_MASK);
			fos.close();
			is.close();
		} 
		catch (Exception e) {
			return false;
		}
		return true;
	}
	
	//执行解压操作
	public static boolean unzipAssetsFile(Context context, String srcName, String dstPath) {
		InputStream is = NovoFileUtil.openLatestInputFile(context, srcName);
		// A null stream means NovoFileUtil found no source, which is reported as false before any
		// decoding starts.
		if (is == null)
			return false;
		return unzip(is, dstPath);
	}
	
	public static boolean unzip(InputStream srcStream, String dstPath) {
		return unzip(srcStream, DataBus.U1_YEK, dstPath);
	}

	public static boolean unzip(InputStream srcStream, String key, String dstPath) {
		try {
			// Bytes are decoded as they are read, and the ZipInputStream parses the decoded
			// stream, so the zip structure is readable only when the key matches the one the
			// archive was encoded with.
			DecodingInputStream dis = new DecodingInputStream(srcStream, key);
			ZipInputStream zipis = new ZipInputStream(dis);
			ZipEntry zipEntry;
			while ((zipEntry = zipis.getNextEntry()) != null) {
				// 拒绝跳出目标目录的条目名称
				if (zipEntry.getName().contains("..")) {
					zipis.close();
					return false;
				}
				// Entry names are appended to dstPath with no separator, so dstPath must end with
				// one: "/data/x/" plus "a.txt". An entry whose parent directory does not exist
				// under dstPath makes FileOutputStream throw, which turns the whole result into
				// false.
				FileOutputStream fos = new FileOutputStream(dstPath + zipEntry.getName());
				byte[] b = new byte[32 * 1024];
				int count = 0;
				while ((count = zipis.read(b)) != -1) {
					fos.write(b, 0, count);
				}
				fos.close();
				zipis.closeEntry();
			}
			zipis.close();
		} catch (Exception e) {
			return false;
		} 
		return true;
	}

	public static boolean moveAssetsFile(Context context, String srcName, String dstFile) {
		return moveAssetsFile(context, srcName, dstFile, null);
	}

	public static boolean moveAssetsFile(Context context, String srcName, String dstPath, String dstName) {
		if (TextUtils.isEmpty(dstName))
			dstName = srcName;

		// Only this overload creates missing destination directories; the folder variants below
		// expect dstPath to exist already.
		if (!TextUtils.isEmpty(dstPath)) {
			File dstPathDir = new File(dstPath);
			if (!dstPathDir.exists()) {
				dstPathDir.mkdirs();
			}
		}

		File dstFile = new File(dstPath + File.separator + dstName);

		try {
			InputStream is = context.getAssets().open(srcName);
			OutputStream fos = new FileOutputStream(dstFile);
			byte[] bytes = new byte[1024];
			int count;
			// read returns -1 at end of stream, and the > 0 test also stops there.
			while ((count = is.read(bytes)) > 0) {
				fos.write(bytes, 0, count);
			}
			fos.close();
			is.close();
		} 
		catch (Exception e) {
			return false;
		}
		return true;		
	}
	
	public static boolean moveAssetsFolderFile(Context context, String srcFolderName, String srcName, String dstFile) {
		return moveAssetsFolderFile(context, srcFolderName, srcName, dstFile, null);
	}
	
	public static boolean moveAssetsFolderFile(Context context, String srcFolderName, String srcName, String dstPath, String dstName) {
		if (TextUtils.isEmpty(dstName))
			dstName = srcName;

		File dstFile = new File(dstPath + File.separator + dstName);

		try {
			// The folder and file names are joined as they are, so srcFolderName must carry its
			// own trailing slash: "db/" + "a.db".
			InputStream is = context.getAssets().open(srcFolderName+srcName);
			OutputStream fos = new FileOutputStream(dstFile);
			byte[] bytes = new byte[1024];
			int count;
			while ((count = is.read(bytes)) > 0) {
				fos.write(bytes, 0, count);
			}
			fos.close();
			is.close();
		} 
		catch (Exception e) {
			return false;
		}
		return true;		
	}
}
