/*
 * Common base for statistics items: it holds the function, sub-function, function type, position,
 * business ID and extension that subclasses encode in genKey. Each subclass Builder extends the
 * generic Builder, creates its own item and fills it through applyTo. Subclass constructors set
 * type, and the key version is fixed at "01".
 */
package com.calrorix.sdk.libdotting;

import android.database.Cursor;
import android.text.TextUtils;

public abstract class DotItem {

	public String getVersion() {
		return "01";
	}
	
	
	public int getFunction() {
		return function;
	}


	public int getSubFunction() {
		return subFunction;
	}


	public int getFunctionType() {
		return functionType;
	}


	public int getPosition() {
		return position;
	}


	public String getBusinessId() {
		return businessId;
	}


	public String getExtension() {
		return extension;
	}
	
	public int getCount() {
		return count;
	}

	private int count;

	/**
	 * Two-digit item type code that each subclass constructor sets; genKey places it right after
	 * the version.
	 */
	protected String type;
	
	private int function;
	private int subFunction;
	private int functionType;
	private int position;
	/**
	 * Default business ID of 24 zeros, kept when the builder's value is null or empty.
	 */
	private String businessId = "000000000000000000000000";
	private String extension = "";
	
	public abstract String genKey();
	
	public abstract boolean isClickAction();
	
	protected DotItem() {}

	public static abstract class Builder<T extends DotItem> {
		private int function;
		private int subFunction;
		private int functionType;
		private int position;
		private String businessId;
		private String extension;

		public Builder<T> setFunction(int func) {
			function = func;
			return this;
		}
		
		public Builder<T> setSubFunction(int func) {
			subFunction = func;
			return this;
		}

		public Builder<T> setFunctionType(int funcType) {
			functionType = funcType;
			return this;
		}

		public Builder<T> setPosition(int position) {
			this.position = position;
			return this;
		}
		
		public Builder<T> setBusinessId(String busiId) {
			this.businessId = busiId;
			return this;
		}
		
		public Builder<T> setExtension(String extension) {
			this.extension = extension;
			return this;
		}
		
		public abstract T build();

		/**
		 * Subclass build methods call this on a fresh item. A null or empty business ID or
		 * extension leaves the item's default in place, so these fields never reach a key as null.
		 */
		protected void applyTo(DotItem item) {
			item.function = function;
			item.subFunction = subFunction;
			item.functionType = functionType;
			item.position = position;

			if (!TextUtils.isEmpty(businessId))
				item.businessId = businessId;
			if (!TextUtils.isEmpty(extension))
				item.extension = extension;
		}
	}
	
	public static DotItem from(Cursor c) {
		return null;
	}
}
