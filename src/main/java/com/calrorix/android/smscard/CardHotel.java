/*
 * Defines the label vocabulary for hotel-booking cards and typed getters over it. Single-string
 * constants name one label, while the String[] constants group alternative labels for one field,
 * such as check-out time written as 离店时间 or 退房时间. Each getter hands its constant to find,
 * inherited from CardBase, and returns the DataEntry that find produces. toString appends the keys
 * and values of the check-in time, check-out time and order number entries that are found, after
 * CardBase's own text.
 */
package com.calrorix.android.smscard;

public class CardHotel extends CardBase {
    /**
     * 酒店名称
     */
    public static final String KEY_NAME = "酒店名称";
    public static final String KEY_ROOM = "房型";
    public static final String KEY_ROOM_COUNT = "";
    public static final String KEY_DURATION_STAY = "入住天数";
    public static final String KEY_PRICE = "";
    /**
     * KEY_TEL and KEY_DIAL both hold 电话, so either constant names the same label.
     */
    public static final String KEY_TEL = "电话";
    /**
     * 保留至
     */
    public static final String KEY_KEEP = "保留至";
    public static final String KEY_OUT_DATE = "离店日期";
    public static final String KEY_PERSONS = "入住人";
    public static final String KEY_RECOMMEND = "推荐";
    public static final String KEY_STATUS = "状态";
    public static final String KEY_CONTENT = "内容";
    public static final String KEY_BUILD_NO = "楼号";
    public static final String KEY_KEEP_TIME = "保留时间";
    public static final String KEY_KEEP_TIME_1 = "预留时间";
    public static final String KEY_CHECK_IN = "入住酒店";
    public static final String KEY_CHECK_IN_REMIND = "入住提醒";
    public static final String KEY_CANNEL_ORDER = "取消订单";
    public static final String KEY_HOTEL_ADDRESS = "酒店地址";
    public static final String KEY_HOTEL_DIAL = "酒店电话";
    public static final String KEY_REMIND = "提醒";
    public static final String KEY_CUSTOMER = "客户";
    public static final String KEY_OUT_TIME = "离店时间";
    public static final String KEY_HOTEL = "酒店名";
    public static final String KEY_HOTEL_1 = "酒店";
    public static final String KEY_TYPE = "类型";
    public static final String KEY_TYPE_DIAL = "类型电话";
    public static final String KEY_ORDER = "订单号";
    public static final String KEY_OPERATION = "操作";
    public static final String KEY_VOUCHER = "券码";
    public static final String KEY_VOUCHER_1 = "券号";
    public static final String KEY_DATE = "日期";
    public static final String KEY_TIME = "时间";
    public static final String KEY_DIAL = "电话";
    public static final String KEY_DIAL_1 = "联系电话";
    public static final String KEY_ADDRESS = "地址";
    public static final String KEY_COUNT = "数量";
    public static final String KEY_CUSTOMER_SERVICE = "客服";
    public static final String KEY_AMOUNT = "金额";
    public static final String KEY_IN_DATE = "入住日期";
    public static final String KEY_IN_TIME = "入住时间";
    /**
     * Both 入住时间 and 入住日期 count as the check-in field; getInTime searches with this array rather
     * than with KEY_IN_TIME or KEY_IN_DATE alone.
     */
    public static final String[] KEY_IN_TIME_ARRAY = {"入住时间", "入住日期"};

    public static final String[] KEY_DEPARTURE_TIME = new String[]{"离店时间", "退房时间"};

    public static final String[] KEY_DEADLINE = new String[]{"到期时间", "到店时间", "最晚到店时间"};

    public static final String[] KEY_TIME_LENGTH = new String[]{"入住时长", "入住天数", "居住天数"};

    public static final String[] KEY_ORDER_NO = new String[]{"订单号", "订单尾号"};

    public static final String[] KEY_PHONE = new String[]{"酒店电话", "预约电话", "联系电话"};

    public static final String[] KEY_PERSON = new String[]{"入住人", "预定人", "预订人"};

    public static final String[] KEY_ROOM_NUM = new String[]{"房间数", "订房数量"};

    /**
     * 类型 here is the same text as KEY_TYPE, so a generic type label is also accepted as a room
     * type by getRoomStyle.
     */
    public static final String[] KEY_ROOM_STYLE = new String[]{"房型", "类型"};

    /**
     * Joins the texts of KEY_HOTEL and KEY_NAME so getHotelName accepts either label.
     */
    public static final String[] KEY_HOTEL_NAME = new String[]{"酒店名", "酒店名称"};

    public static final String[] KEY_SITE = new String[]{"地址", "酒店地址"};

    public static final String KEY_RETURN_MOONEY = "返现";

    /**
     * Ten price labels, from the plain 金额 to order totals and room rates, all feed getAmount;
     * deposit, pay-at-hotel, refund and front-desk cash amounts keep separate constants and
     * getters.
     */
    public static final String[] KEY_MONEY = new String[]{"金额", "总房价", "总价格", "总价", "总金额", "房价", "房费总价", "订单价格", "订单总价", "价格"};

    public static final String KEY_HOTEL_ASSURE = "担保金额";

    public static final String[] KEY_HOTEL_PAY = new String[]{"到店支付", "到店支付金额"};

    public static final String KEY_HOTEL_REIMBURSE = "退款金额";

    public static final String KEY_HOTEL_CASH = "前台现付";

    public static final String KEY_CHECK_VOUCHER = "入住凭证";

    public static final String KEY_CONFIRM_NUMBER = "确认号";

    /**
     * Holds the texts of KEY_KEEP_TIME, KEY_KEEP and KEY_KEEP_TIME_1 together with two more, so
     * getRetainTime covers all five retention labels.
     */
    public static final String[] KEY_RETAIN_TIME = new String[]{"保留时间", "保留至", "最晚保留时间", "最晚预留", "预留时间"};

    /**
     * Getters keep no state of their own: each call runs find again instead of caching its result.
     */
    public DataEntry getInTime() {
        return find(KEY_IN_TIME_ARRAY);
    }

    public DataEntry getOutTime() {
        return find(KEY_DEPARTURE_TIME);
    }

    public DataEntry getCheckVoucher() {
        return find(KEY_CHECK_VOUCHER);
    }

    public DataEntry getConfirmNumber() {
        return find(KEY_CONFIRM_NUMBER);
    }

    public DataEntry getRetainTime() {
        return find(KEY_RETAIN_TIME);
    }

    public DataEntry getDeadline() {
        return find(KEY_DEADLINE);
    }

    public DataEntry getTimeLength() {
        return find(KEY_TIME_LENGTH);
    }

    public DataEntry getOrderNo() {
        return find(KEY_ORDER_NO);
    }

    public DataEntry getPhone() {
        return find(KEY_PHONE);
    }

    public DataEntry getPerson() {
        return find(KEY_PERSON);
    }

    public DataEntry getRoomNum() {
        return find(KEY_ROOM_NUM);
    }

    public DataEntry getRoomStyle() {
        return find(KEY_ROOM_STYLE);
    }

    public DataEntry getHotelName() {
        return find(KEY_HOTEL_NAME);
    }

    public DataEntry getAddress() {
        return find(KEY_SITE);
    }

    /**
     * Single-label getters like this one pass one String to find rather than an array of
     * alternatives.
     */
    public DataEntry getReturnMooney() {
        return find(KEY_RETURN_MOONEY);
    }

    public DataEntry getAmount() {
        return find(KEY_MONEY);
    }

    public DataEntry getHotelAssure() {
        return find(KEY_HOTEL_ASSURE);
    }

    public DataEntry getHotelPay() {
        return find(KEY_HOTEL_PAY);
    }

    public DataEntry getHotelReimburse() {
        return find(KEY_HOTEL_REIMBURSE);
    }

    public DataEntry getHotelCash() {
        return find(KEY_HOTEL_CASH);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // The CardBase text goes first, so the CardHotel header follows it.
        sb.append(super.toString());
        sb.append("CardHotel").append("\n");
        sb.append("DataEntry:").append("\t");
        // A field is appended only when its getter returns non-null, giving for example
        // "DataEntry:\t  |  入住时间:value"; missing fields are skipped and the newline is still
        // added.
        if (getInTime() != null) {
            sb.append("  |  ").append(getInTime().getKey()).append(":").append(getInTime().getValue());
        }
        if (getOutTime() != null) {
            sb.append("  |  ").append(getOutTime().getKey()).append(":").append(getOutTime().getValue());
        }
        if (getOrderNo() != null) {
            sb.append("  |  ").append(getOrderNo().getKey()).append(":").append(getOrderNo().getValue());
        }
        sb.append("\n");
        return sb.toString();
    }

}
