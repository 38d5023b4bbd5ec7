/*
 * Reads the labelled fields of a taxi or car-hire card as DataEntry values through the inherited
 * find method. Each getter passes find either one label string or an array of alternative labels
 * for the same attribute. toString adds the base class text, then the key and value of five of
 * these fields, skipping any whose lookup returns null.
 */
package com.calrorix.android.smscard;

/**
 * 出租车卡片
 */
public class CardTaxi extends CardBase {
    /**
     * Single-label keys. Each one goes to find unchanged through its getter, so editing a string
     * changes what that getter matches.
     */
    public static final String KEY_BOARDING_LOCATION = "上车地点";
    public static final String KEY_FREE_WAITING_TIME = "免费等待时间";
    public static final String KEY_START_PLACE = "出发地";
    public static final String KEY_END_PLACE = "到达地";
    public static final String KEY_COUPON_NUMBER = "劵号";
    public static final String KEY_CONPON_AMOUNT = "劵额";
    public static final String KEY_CANCEL_REASON = "取消原因";
    public static final String KEY_TAKE_OFF_TIME = "取车时间";
    public static final String KEY_RETURE_PLACED = "还车地点";
    public static final String KEY_RETURN_TIME = "还车时间";
    // *****************共享一个属性的****************
    public static final String[] KEY_COUPON_NUM = {"劵数", "数量"};
    public static final String[] KEY_CONTACT_NUMBER = {"司机电话", "联系电话"};
    public static final String[] KEY_DRIVER = {"司机", "预约司机"};
    public static final String[] KEY_VALIDITY_TIME = {"有效期", "失效时间"};
    public static final String[] KEY_TIP = {"小费", "服务费", "峰值加价"};
    public static final String[] KEY_FARE = {"支付车费", "支付金额", "车费", "收到车费"};
    public static final String[] KEY_STATUS = {"用车状态", "状态", "订单状态", "预约状态"};
    public static final String[] KEY_CAR_TIME = {"用车时间", "抵达时间", "预约时间"};
    public static final String[] KEY_CAR_TYPE = {"车型", "预约车型"};
    public static final String[] KEY_CAR_NUMBER = {"车牌号", "车牌尾号"};
    public static final String[] KEY_PAYMENT = {"预付款", "金额"};

    /**
     * Each getter returns whatever find gives back without changing it. toString treats that
     * result as possibly null, so callers should check it too.
     */
    public DataEntry getBoardingLocation() {
        return find(KEY_BOARDING_LOCATION);
    }

    public DataEntry getFreeWaitingTime() {
        return find(KEY_FREE_WAITING_TIME);
    }

    public DataEntry getStartPlace() {
        return find(KEY_START_PLACE);
    }

    public DataEntry getEndPlace() {
        return find(KEY_END_PLACE);
    }

    public DataEntry getCouponNumber() {
        return find(KEY_COUPON_NUMBER);
    }

    public DataEntry getConponAmount() {
        return find(KEY_CONPON_AMOUNT);
    }

    public DataEntry getCancelReason() {
        return find(KEY_CANCEL_REASON);
    }

    public DataEntry getTakeOffTime() {
        return find(KEY_TAKE_OFF_TIME);
    }

    public DataEntry getReturePlaced() {
        return find(KEY_RETURE_PLACED);
    }

    public DataEntry getReturnTime() {
        return find(KEY_RETURN_TIME);
    }

    /**
     * These getters pass a whole label array to find rather than a single string.
     */
    public DataEntry getCouponNum() {
        return find(KEY_COUPON_NUM);
    }

    public DataEntry getContactNumber() {
        return find(KEY_CONTACT_NUMBER);
    }

    public DataEntry getDriver() {
        return find(KEY_DRIVER);
    }

    public DataEntry getValidityTime() {
        return find(KEY_VALIDITY_TIME);
    }

    public DataEntry getTip() {
        return find(KEY_TIP);
    }

    public DataEntry getFare() {
        return find(KEY_FARE);
    }

    public DataEntry getStatus() {
        return find(KEY_STATUS);
    }

    public DataEntry getCarTime() {
        return find(KEY_CAR_TIME);
    }

    public DataEntry getCarType() {
        return find(KEY_CAR_TYPE);
    }

    public DataEntry getCarNumber() {
        return find(KEY_CAR_NUMBER);
    }

    public DataEntry getPayment() {
        return find(KEY_PAYMENT);
    }


    /**
     * Only five fields are printed, always in this order: start place, contact number, take-off
     * time, tip, car number. Each present field calls its getter three times, so find runs
     * repeatedly for the same key.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // The base text is added with no separator, so "CardTaxi" follows it directly.
        sb.append(super.toString());
        sb.append("CardTaxi").append("\n");
        sb.append("DataEntry:").append("\t");

        // If getStartPlace() returns null, nothing is added for that field and no separator
        // appears.
        if (getStartPlace() != null) {
            sb.append("  |  ").append(getStartPlace().getKey()).append(":").append(getStartPlace().getValue());
        }
        if (getContactNumber() != null) {
            sb.append("  |  ").append(getContactNumber().getKey()).append(":").append(getContactNumber().getValue());
        }
        if (getTakeOffTime() != null) {
            sb.append("  |  ").append(getTakeOffTime().getKey()).append(":").append(getTakeOffTime().getValue());
        }
        if (getTip() != null) {
            sb.append("  |  ").append(getTip().getKey()).append(":").append(getTip().getValue());
        }
        if (getCarNumber() != null) {
            sb.append("  |  ").append(getCarNumber().getKey()).append(":").append(getCarNumber().getValue());
        }

        // The newline is added even when no field is found, which gives a line of just
        // "DataEntry:" and a tab.
        sb.append("\n");
        return sb.toString();
    }
}
