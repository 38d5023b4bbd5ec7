/*
 * Builds statistics items of type "03" for app-store actions. Its Builder adds a fee flag to the
 * common DotItem fields, and genKey joins them into one string key.
 */
package com.calrorix.sdk.libdotting;

public class AppDotItem extends DotItem {
	
	/* 应用商店功能 */
	// 1.菜单
	public static final int FUNC_MESSAGE_MENU = 0x01;				// 信息菜单
	public static final int FUNC_CONTACTS_MENU = 0x02;				// 通讯录菜单
	public static final int FUNC_MESSAGE_BUBBLE = 0x03;				// 短信条目
	/* 应用商店功能类型 */
	// 1.执行打开操作的次数
	public static final int FUNC_TYPE_OPEN = 0x01;
	// 2.下载应用
	public static final int FUNC_TYPE_DOWNLOAD = 0x02;
	// 3.下载成功上报
	public static final int FUNC_TYPE_DOWNLOAD_SUCC = 0x03;
	// 4.安装成功上报.
	public static final int FUNC_TYPE_INSTALL_SUCC = 0x04;

	private boolean fee = false;

	private AppDotItem() {
		type = "03";
	}
	
	static AppDotItem create() {
		return new AppDotItem();
	}

	public static class Builder extends DotItem.Builder<AppDotItem> {
		/**
		 * Copied onto the item in build, because applyTo sets only the common fields.
		 */
		private boolean fee = false;
		
		@Override
		public AppDotItem build() {
			AppDotItem ret = create();

			applyTo(ret);
			ret.fee = fee;

			return ret;
		}
		
		public AppDotItem.Builder setFee(boolean fee) {
			this.fee = fee;
			return this;
		}
	}
	
	@Override
	public String genKey() {
		// Key layout is version, type, function code, a fixed "00", function type code, fee digit,
		// business ID, then extension; unknown codes give "00". Example: FUNC_CONTACTS_MENU,
		// FUNC_TYPE_DOWNLOAD and fee true, with the default business ID and extension, give
		// "01030200021" followed by 24 zeros.
		StringBuilder sb = new StringBuilder(getVersion());
		
		sb.append(type);
		
		switch (getFunction()) {
		case FUNC_MESSAGE_MENU:
			sb.append("01");
			break;
		case FUNC_CONTACTS_MENU:
			sb.append("02");
			break;
		case FUNC_MESSAGE_BUBBLE:
			sb.append("03");
			break;
		default:
			sb.append("00");
			break;
		}
		
		// 二级功能类型
		sb.append("00");
		
		switch (getFunctionType()) {
		case FUNC_TYPE_OPEN:
			sb.append("01");
			break;
		case FUNC_TYPE_DOWNLOAD:
			sb.append("02");
			break;
		case FUNC_TYPE_DOWNLOAD_SUCC:
			sb.append("03");
			break;
		case FUNC_TYPE_INSTALL_SUCC:
			sb.append("04");
			break;
		default:
			sb.append("00");
			break;
		}
		
		sb.append(fee ? 1 : 0);
		sb.append(getBusinessId());
		sb.append(getExtension());
		
		return sb.toString();
	}

	@Override
	public boolean isClickAction() {
		// Every app-store item counts as a click, whatever its function type.
		return true;
	}
	
}
