/*
 * Plain bean for one entry: a name, a code, one of the SpType values and a map of string
 * parameters, each null until its setter is called.
 */
package com.calrorix.android.contacts.netparser.model;

import java.util.Map;

public class SpItem {
	/**
	 * Exactly three values; getType returns null if setType was never called.
	 */
	public static enum SpType {
		CM, CU, CE;
	}

	private String name;
	private String code;
	private SpType type;
	private Map<String, String> params;

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public SpType getType() {
		return type;
	}

	public void setType(SpType type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
