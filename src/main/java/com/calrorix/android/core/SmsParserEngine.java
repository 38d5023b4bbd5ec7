package com.calrorix.android.core;

import android.content.Context;

import unnamed.NamedScheduledExecutor;

/**
 * The engine that a messaging app calls to read a message.
 */
public class SmsParserEngine {

	private static volatile SmsParserEngine instance;

	private final NamedScheduledExecutor taskExecutor = new NamedScheduledExecutor("SmsParserEngine");

	private SmsParserEngine(Context context) {
	}

	public static SmsParserEngine getInstance(Context context) {
		if (instance == null) {
			synchronized (SmsParserEngine.class) {
				if (instance == null) {
					instance = new SmsParserEngine(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public NamedScheduledExecutor getTaskExecutor() {
		return taskExecutor;
	}

	/**
	 * Told when a parser's data has been replaced.
	 */
	public interface OnUpdateListener {
		void onDataUpdated();
	}
}
