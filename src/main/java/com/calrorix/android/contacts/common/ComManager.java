package com.calrorix.android.contacts.common;

import android.content.Context;

/**
 * Keeps the application context for the parts that have none of their own.
 */
public class ComManager {

	public static Context a;

	public static void init(Context context) {
		if (context != null)
			a = context.getApplicationContext();
	}
}
