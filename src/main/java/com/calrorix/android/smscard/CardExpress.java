/*
 * Models an express-delivery SMS card as a CardBase whose fields are looked up by label through
 * the inherited find method. Fields with a single label use plain String constants. Fields that
 * may carry any of several labels use String arrays of candidates, and the whole array goes to
 * find in one call. Each getter is a one-line lookup returning a DataEntry, which may be null, as
 * the checks in toString allow. toString appends the base description, then the recipient,
 * tracking number, phone and pickup code entries that are present.
 */
package com.calrorix.android.smscard;

/**
 * 快递视图
 * KEY可以在本类查找，也可以在其子类
 */
public class CardExpress extends CardBase {

    /**
     * Several single labels repeat text found in the candidate arrays below, so one label is
     * reachable both alone and as a candidate. For example, 快递状态 is also the first entry of
     * KEY_EXPRESS_STATUS, and 签收人 is also in KEY_RECIPIENT.
     */
    public static final String KEY_STATUS = "快递状态";
    public static final String KEY_ORDER_STATUS = "订单状态";
    public static final String KEY_DIAL = "联系电话";
    public static final String KEY_REMIND = "提醒";
    public static final String KEY_ORDER = "单号";
    public static final String KEY_RECOMMEND = "推荐";

    /**
     * Here KEY_SERVICE_NUMBER holds the customer-service phone label (客服电话), while CardEBusiness
     * uses the same name for a service order number.
     */
    public static final String KEY_SERVICE_NUMBER = "客服电话";

    public static final String KEY_DATE = "日期";
    public static final String KEY_RECEIPT_DATE = "签收日期";
    public static final String KEY_RECEIPT_TIME = "签收时间";
    public static final String KEY_RECEIVER = "签收人";

    public static final String KEY_TAKE_NO = "取件号";

    public static final String KEY_CUSTOMER_SERVICE = "客服";
    public static final String KEY_TIME = "时间";
    public static final String KEY_SOURCE = "来源";


    public static final String KEY_EXTRACTION_CODE = "提取码";
    public static final String KEY_DELIVERY_CODE = "提货码";
    public static final String KEY_PAYMENT = "支付方式";

    /**
     * 支持多个候选键
     */
    public static final String[] KEY_RECIPIENT = new String[]{"收件人", "签收人"};

    /**
     * 支持多个候选键
     */
    public static final String[] KEY_EXPRESS_SEND = new String[]{"发件人", "投递员", "揽投员", "派件员", "派送员", "配送员"};

    /**
     * 支持多个候选键
     */
    public static final String[] KEY_EXPRESS_NUMBER = new String[]{"快递单号", "物流单号", "订单号", "运单号"};

    /**
     * 支持多个候选键
     */
    public static final String[] KEY_PHONE_NUMBER = new String[]{"联系电话", "快递员电话"};

    /**
     * 支持多个候选键
     */
    public static final String[] KEY_TIPS = new String[]{"提示", "取件提示"};

    /**
     * 支持多个候选键
     */
    public static final String[] KEY_EXPRESS_STATUS = new String[]{"快递状态", "寄件状态", "签收状态", "订单状态"};

    /**
     * This is a single label, unlike the candidate arrays around it, so only 派件时间 is looked up.
     */
    public static final String KEY_COURIERS_EXPRESS_TIME = "派件时间";

    /**
     * 支持多个候选键
     */
    public static final String[] KEY_SIGN_FOR_EXPRESS_DATE = new String[]{"签收日期", "签收时间"};

    /**
     * 支持多个候选键
     */
    public static final String[] KEY_TAKE_EXPRESS_CODE = new String[]{"取件凭证", "取件号", "取件密码", "取件码", "取件编号", "取货号", "取货密码", "取货码", "取货编号", "密码", "序号", "开箱码", "快递编号", "快递编码", "提取码", "提货号", "提货码", "暗号", "编号", "领取编号", "提货密码"};

    /**
     * 支持多个候选键
     */
    public static final String[] KEY_TAKE_EXPRESS_ADDRESS = new String[]{"取件地址", "取货地址", "提货地址", "提货地点"};

    /**
     * 支持多个候选键
     */
    public static final String[] KEY_TAKE_EXPRESS_TIME = new String[]{"取件时间", "提货时间"};

    /**
     * 支持多个候选键
     */
    public static final String[] KEY_EXPRESS_NAME = new String[]{"快递公司", "快递名称", "快递类型", "配送公司"};

    /**
     * 支持多个候选键
     */
    public static final String[] KEY_PAYMENT_MONEY = new String[]{"到付金额", "到付款", "取件费"};

    /**
     * 支持多个候选键
     */
    public static final String[] KEY_PAYMENT_SEND_MONEY = new String[]{"到付运费", "运费"};

    /**
     * The package id and the pickup person each have one label. 取件员 is reached by
     * getTakeExpressPart even though the constant is named like the pickup-code arrays.
     */
    public static final String KEY_PACKAGE_ID = "包裹编号";
    public static final String KEY_TAKE_EXPRESS_PART = "取件员";

    public static final String KEY_COLLECT_MONEY = "代收金额";
    public static final String KEY_EXPRESS_MONEY = "寄件金额";


    public DataEntry getPackageId() {
        return find(KEY_PACKAGE_ID);
    }

    public DataEntry getExpressName() {
        return find(KEY_EXPRESS_NAME);
    }

    /**
     * Resolves from 收件人 or 签收人, and 签收人 is also KEY_RECEIVER, so this recipient getter can return
     * a signer entry.
     */
    public DataEntry getPecipient() {
        return find(KEY_RECIPIENT);
    }

    public DataEntry getExpressSend() {
        return find(KEY_EXPRESS_SEND);
    }

    public DataEntry getExpressNumber() {
        return find(KEY_EXPRESS_NUMBER);
    }

    /**
     * The candidates include 联系电话, the same text as KEY_DIAL, so a contact-phone entry also
     * answers this lookup.
     */
    public DataEntry getPhoneNUmber() {
        return find(KEY_PHONE_NUMBER);
    }

    public DataEntry getTips() {
        return find(KEY_TIPS);
    }

    public DataEntry getExpressStatus() {
        return find(KEY_EXPRESS_STATUS);
    }

    public DataEntry getSignForExpressDate() {
        return find(KEY_SIGN_FOR_EXPRESS_DATE);
    }

    public DataEntry getCouriersExpressTime() {

        return find(KEY_COURIERS_EXPRESS_TIME);
    }


    /**
     * The pickup-code candidates include generic labels such as 密码, 编号, 序号 and 暗号. An entry under
     * any of them can therefore be returned as a pickup code.
     */
    public DataEntry getTakeExpressCode() {
        return find(KEY_TAKE_EXPRESS_CODE);
    }

    public DataEntry getTakeExpressAddress() {
        return find(KEY_TAKE_EXPRESS_ADDRESS);
    }

    public DataEntry getTakeExpressTime() {
        return find(KEY_TAKE_EXPRESS_TIME);
    }

    public DataEntry getTakeExpressPart() {
        return find(KEY_TAKE_EXPRESS_PART);
    }

    /**
     * Both money getters use single labels, while the cash-on-delivery amounts below go through
     * candidate arrays.
     */
    public DataEntry getExperssMoney() {
        return find(KEY_EXPRESS_MONEY);
    }

    public DataEntry getCollectMoney() {
        return find(KEY_COLLECT_MONEY);
    }

    public DataEntry getPaymentMoney() {
        return find(KEY_PAYMENT_MONEY);
    }

    public DataEntry getPaymentSendMoney() {
        return find(KEY_PAYMENT_SEND_MONEY);
    }


    @Override
    public String toString() {
        // super.toString() is appended first, so the base card's description comes before this
        // class's section.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(super.toString());
        stringBuffer.append("CardExpress").append("\n")
                .append("DataEntry:").append("\t");
        // Each getter calls find again every time it is referenced, so a present entry costs three
        // lookups. The null check leaves absent fields out of the output instead of throwing.
        if (null != getPecipient())
            stringBuffer.append("  |  ").append(getPecipient().getKey()).append(":").append(getPecipient().getValue());
        if (null != getExpressNumber())
            stringBuffer.append("  |  ").append(getExpressNumber().getKey()).append(":").append(getExpressNumber().getValue());
        if (null != getPhoneNUmber())
            stringBuffer.append("  |  ").append(getPhoneNUmber().getKey()).append(":").append(getPhoneNUmber().getValue());
        if (null != getTakeExpressCode())
            stringBuffer.append("  |  ").append(getTakeExpressCode().getKey()).append(":").append(getTakeExpressCode().getValue());

        // The trailing newline ends this card's block so concatenated descriptions stay on
        // separate lines.
        stringBuffer.append("\n");
        return stringBuffer.toString();
    }


}
