/*
 * Wraps a native dictionary from the triedic library behind DataSource. init loads a dictionary
 * file into a native handle, queryData looks up strings through that handle, and release frees it.
 * The inherited ready flag gates queries and turns repeated init calls into no-ops.
 */
package com.calrorix.sdk.dic;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.DataSource;

public class TedDic  extends DataSource {
	
	static {
		// Runs once when the class is initialized, so the library is loaded before any native
		// method is called.
		System.loadLibrary("triedic");
	}
	
	private static final String logTag = DataSource.class.getSimpleName();

	/**
	 * Set by initDic and passed back to every later native call.
	 */
	private long dicHandle;

	@Override
	public void init(Context context, String f) throws IOException {
		File dicFile = new File(f);
		// The existence check runs before the ready check, so an already initialized instance
		// still throws if the file has since gone.
		if (!dicFile.exists()) {
			throw new FileNotFoundException("Dic File Not Exist");
		}
		
		if (ready) {
			return;
		}
		
		try {
			dicHandle = initDic(f);
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw new IOException(e);
		}

		ready = true;
	}

	@Override
	public void release() throws IOException {
		// ready is cleared before freeing, so queryData stops using the handle even if releaseDic
		// throws.
		ready = false;
		try {
			releaseDic(dicHandle);
		}catch (RuntimeException e){
			e.printStackTrace();
			throw new IOException(e);
		}
	}
	
	@Override
	public String queryData(String data) {
		String result = "";
		// When not ready, or for empty input, the empty string is returned without calling native
		// code.
		if (ready) {
			if (TextUtils.isEmpty(data))
				return result;
			try {
				result = queryDic(dicHandle, data);
			}catch (RuntimeException e){
				e.printStackTrace();
				// Native failures surface as a checked IOException, although queryData declares
				// none.
				throw TedDic.<RuntimeException>sneakyThrow(new IOException(e));
			}
		}
		return result;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private native long initDic(String f);

	private native void releaseDic(long dicHandle);

	private native String queryDic(long dicHandle, String str);
}
