/*
 * Builds statistics items of type "02" for bubble clicks and displays. Its Builder fills the
 * common DotItem fields, and genKey encodes them as a string key.
 */
package com.calrorix.sdk.libdotting;

public class BubbleDotItem extends DotItem {
	
	/* 气泡功能 */
	// 1.下划线气泡
	public static final int FUNC_UNDERLINE_BUBBLE = 0x01;
	// 2.名片气泡
	public static final int FUNC_CARD_BUBBLE = 0x02;
	/* 气泡功能类型 */
	// 1.被点击的次数
	public static final int FUNC_TYPE_CLICK = 0x01;
	// 2.出现气泡窗口的次数
	public static final int FUNC_TYPE_POPUP_SHOW = 0x02;
	// 3.一次出现的次数
	public static final int FUNC_TYPE_FIRST_SHOW = 0x03;
	// 4.从历史点开显示的次数
	public static final int FUNC_TYPE_HISTORY_SHOW = 0x04;

	private BubbleDotItem() {
		type = "02";
	}
	
	static BubbleDotItem create() {
		return new BubbleDotItem();
	}

	public static class Builder extends DotItem.Builder<BubbleDotItem> {
		
		@Override
		public BubbleDotItem build() {
			BubbleDotItem ret = create();

			applyTo(ret);

			return ret;
		}
	}
	
	@Override
	public boolean isClickAction() {
		// Only FUNC_TYPE_CLICK counts as a click; the show types do not.
		return getFunctionType() == FUNC_TYPE_CLICK;
	}
	
	@Override
	public String genKey() {
		// Function types map to codes one above their constant values, from click "02" to history
		// show "05"; unknown values give "00". No extension is appended. Example:
		// FUNC_CARD_BUBBLE, FUNC_TYPE_CLICK and position 3, with the default business ID, give
		// "01020200023" followed by 24 zeros.
		StringBuilder sb = new StringBuilder(getVersion());
		sb.append(type);
		switch (getFunction()) {
		case FUNC_UNDERLINE_BUBBLE:
			sb.append("01");
			break;
		case FUNC_CARD_BUBBLE:
			sb.append("02");
			break;
		default:
			sb.append("00");
			break;
		}
		
		// 二级功能类型
		sb.append("00");
		
		switch (getFunctionType()) {
		case FUNC_TYPE_CLICK:
			sb.append("02");
			break;
		case FUNC_TYPE_POPUP_SHOW:
			sb.append("03");
			break;
		case FUNC_TYPE_FIRST_SHOW:
			sb.append("04");
			break;
		case FUNC_TYPE_HISTORY_SHOW:
			sb.append("05");
			break;
		default:
			sb.append("00");
			break;
		}
		
		sb.append(getPosition());
		sb.append(getBusinessId());
		return sb.toString();
	}

}
