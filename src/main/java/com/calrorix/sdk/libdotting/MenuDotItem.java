/*
 * Builds statistics items of type "01" for menu shows and clicks. Its Builder fills the common
 * DotItem fields, and genKey encodes function, menu level and function type as two-digit codes.
 */
package com.calrorix.sdk.libdotting;

public class MenuDotItem extends DotItem {
	
	/* 菜单功能 */
	// 1.信息菜单
	public static final int FUNC_MESSAGE_MENU = 0x01;
	// 2.通讯录菜单
	public static final int FUNC_CONTACTS_MENU = 0x02;
	// 3.T9搜索菜单
	public static final int FUNC_T9SEARCH_MENU = 0x03;
	/* 菜单等级 */
	// 1.一级菜单
	public static final int MENU_LEVEL1 = 0x01;
	// 2.二级菜单
	public static final int MENU_LEVEL2 = 0x02;
	/* 菜单功能类型 */
	// 1.弹出的次数
	public static final int FUNC_TYPE_SHOW = 0x01;
	// 2.被点击的次数
	public static final int FUNC_TYPE_CLICK = 0x02;

	private MenuDotItem() {
		type = "01";
	}
	
	static MenuDotItem create() {
		return new MenuDotItem();
	}
	
	public static class Builder extends DotItem.Builder<MenuDotItem> {
	
		@Override
		public MenuDotItem build() {
			MenuDotItem ret = create();

			applyTo(ret);

			return ret;
		}
	}

	@Override
	public String genKey() {
		// Here the sub-function, meaning the menu level, fills the third code slot instead of a
		// fixed "00"; unknown values give "00". Example: FUNC_T9SEARCH_MENU, MENU_LEVEL2,
		// FUNC_TYPE_SHOW and position 0, with the default business ID, give "01010302010" followed
		// by 24 zeros.
		StringBuilder sb = new StringBuilder(getVersion());
		
		sb.append(type);
		
		switch (getFunction()) {
		case FUNC_MESSAGE_MENU:
			sb.append("01");
			break;
		case FUNC_CONTACTS_MENU:
			sb.append("02");
			break;
		case FUNC_T9SEARCH_MENU:
			sb.append("03");
			break;
		default:
			sb.append("00");
			break;
		}
		
		switch (getSubFunction()) {
		case MENU_LEVEL1:
			sb.append("01");
			break;
		case MENU_LEVEL2:
			sb.append("02");
			break;
		default:
			sb.append("00");
			break;
		}
		
		switch (getFunctionType()) {
		case FUNC_TYPE_SHOW:
			sb.append("01");
			break;
		case FUNC_TYPE_CLICK:
			sb.append("02");
			break;
		default:
			sb.append("00");
			break;
		}
		
		// Position is appended unpadded, so keys gain a digit once the position reaches 10.
		sb.append(getPosition());
		
		sb.append(getBusinessId());
		
		return sb.toString();
	}

	@Override
	public boolean isClickAction() {
		// Only FUNC_TYPE_CLICK counts as a click; shows do not.
		return getFunctionType() == FUNC_TYPE_CLICK;
	}
}
