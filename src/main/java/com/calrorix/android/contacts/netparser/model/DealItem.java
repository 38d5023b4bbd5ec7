package com.calrorix.android.contacts.netparser.model;

/**
 * A deal that a number's business offers; NumItem drops it a day after it ends.
 */
public class DealItem {

	/** In seconds. */
	private final long endTime;

	public DealItem(long endTime) {
		this.endTime = endTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
