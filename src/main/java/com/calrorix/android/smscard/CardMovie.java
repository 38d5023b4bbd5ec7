/*
 * Defines the labels for movie-ticket cards and getters that look them up. Array constants list
 * alternative wordings for one field, such as showtime written as 观影时间 or 开场时间, and each getter
 * passes its constant to the inherited find and returns the DataEntry it gets. toString appends
 * movie name, showtime, ticket code and cinema address when present, after CardBase's text.
 */
package com.calrorix.android.smscard;

/**
 * Movie
 */
public class CardMovie extends CardBase {

    public static final String KEY_DATE = "日期";
    public static final String KEY_TIME = "时间";
    /**
     * Same text as KEY_CINEMA; getCinema looks up through KEY_CINEMA.
     */
    public static final String KEY_MOVIE_THEATRE = "电影院";
    /**
     * 座次 differs from 座位号 in KEY_SEAT_NUMBER, which is the label getSeatNumber searches for.
     */
    public static final String KEY_SEAT = "座次";
    public static final String KEY_TICKET_VOUCHER = "取票凭证";
    public static final String KEY_TICKET_ADDRESS = "取票地址";
    public static final String KEY_SERVICE_NUMBER = "客服电话";
    public static final String KEY_REMIND = "提醒";

    public static final String KEY_TYPE = "类型";
    public static final String KEY_COUNT = "数量";
    public static final String KEY_VOUCHER = "券号";
    public static final String KEY_MOVIE_NAME = "电影名";
    /**
     * 影厅
     */
    public static final String KEY_HALL = "影厅";
    /**
     * 电影院
     */
    public static final String KEY_CINEMA = "电影院";
    /**
     * 座位号
     */
    public static final String KEY_SEAT_NUMBER = "座位号";
    /**
     * 影院地址
     */
    public static final String KEY_CINEMA_ADDRESS = "影院地址";
    public static final String KEY_VIEW_REMIND = "观影提示";

    public static final String[] KEY_HOUR = new String[]{"观影时间", "开场时间"};

    /**
     * Fourteen labels are treated as the ticket or coupon code, including generic ones such as
     * 订单号, 密码 and 验证码.
     */
    public static final String[] KEY_COUPON_NUMBER = new String[]{"取票凭证", "兑换码", "卷号", "劵码", "取票码", "密码", "序列号", "序号", "票号", "票码", "订单号", "认证码", "验票码", "验证码"};

    public static final String[] KEY_TAKE_TICKET_ADDRESS = new String[]{"取票处", "取票地址"};

    public static final String[] KEY_NUMBER = new String[]{"票数", "数量"};

    public static final String[] KEY_TAKE_TICKET_TIME = new String[]{"取票时间", "取票截止时间"};

    /**
     * The trailing comma is legal in an array initializer and adds no element, so this holds five
     * labels.
     */
    public static final String[] KEY_DEADLINE = new String[]{"到期时间", "失效时间", "失效日期", "有效期", "截止日期",};

    public static final String[] KEY_CONTENT = new String[]{"团购内容", "购买内容", "预售劵名称"};

    /**
     * Searches the showtime labels in KEY_HOUR, not KEY_TIME or KEY_DATE.
     */
    public DataEntry getTime() {
        return find(KEY_HOUR);
    }

    public DataEntry getSeatNumber() {
        return find(KEY_SEAT_NUMBER);
    }

    public DataEntry getCouponNumber() {
        return find(KEY_COUPON_NUMBER);
    }

    public DataEntry getMovieName() {
        return find(KEY_MOVIE_NAME);
    }

    public DataEntry getHall() {
        return find(KEY_HALL);
    }

    public DataEntry getCount() {
        return find(KEY_NUMBER);
    }

    /**
     * Uses the single label 影院地址; ticket pickup addresses are looked up separately through
     * getTakeTicketADDRESS.
     */
    public DataEntry getCinemaAddrss() {
        return find(KEY_CINEMA_ADDRESS);
    }

    public DataEntry getCinema() {
        return find(KEY_CINEMA);
    }

    public DataEntry getTakeTicketADDRESS() {
        return find(KEY_TAKE_TICKET_ADDRESS);
    }

    public DataEntry getTakeTicket_Time() {
        return find(KEY_TAKE_TICKET_TIME);
    }

    public DataEntry getDeadLine() {
        return find(KEY_DEADLINE);
    }

    public DataEntry getViewRemind() {
        return find(KEY_VIEW_REMIND);
    }

    public DataEntry getContent() {
        return find(KEY_CONTENT);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append("CardMovie").append("\n");
        sb.append("DataEntry:").append("\t");
        // Each getter here is called up to three times, and each call runs find again; the
        // trailing append("") adds no text.
        if (getMovieName() != null) {
            sb.append("  |  ").append(getMovieName().getKey()).append(":").append(getMovieName().getValue()).append("");
        }
        if (getTime() != null) {
            sb.append("  |  ").append(getTime().getKey()).append(":").append(getTime().getValue());
        }
        if (getCouponNumber() != null) {
            sb.append("  |  ").append(getCouponNumber().getKey()).append(":").append(getCouponNumber().getValue());
        }
        if (getCinemaAddrss() != null) {
            sb.append("  |  ").append(getCinemaAddrss().getKey()).append(":").append(getCinemaAddrss().getValue());
        }
        // The newline is added even when none of the four fields was found.
        sb.append("\n");
        return sb.toString();
    }
}
