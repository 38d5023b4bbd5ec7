/*
 * Defines shared ErrorCode2 constants for parse outcomes: -1 means the message is outside the
 * category, 0 means normal parsing, and 1 to 11 name failed checks on phone number, signature,
 * keywords, key punctuation, value count, key and value lengths, or a missing required value.
 * Every constant is created once when the class loads.
 */
package unnamed;

class ParseErrorCodes {
    public static final ErrorCode2 UNCLASSIFIED = new ErrorCode2(-1, "不属于本分类");
    public static final ErrorCode2 NORMAL = new ErrorCode2(0, "正常解析");
    public static final ErrorCode2 PHONE_LIMIT_FAILED = new ErrorCode2(1, "号码限制未通过");
    public static final ErrorCode2 SIGNATURE_LIMIT_FAILED = new ErrorCode2(2, "签名限制未通过");
    public static final ErrorCode2 KEYWORD_LIMIT_FAILED = new ErrorCode2(3, "关键词限制未通过");
    public static final ErrorCode2 KEY_HAS_PUNCTUATION = new ErrorCode2(4, "KEY含有标点符号");
    public static final ErrorCode2 VALUE_COUNT_BELOW_MIN = new ErrorCode2(5, "提值个数小于最小值");
    public static final ErrorCode2 VALUE_COUNT_ABOVE_MAX = new ErrorCode2(6, "提值个数大于最大值");
    public static final ErrorCode2 KEY_LENGTH_BELOW_MIN = new ErrorCode2(7, "KEY长度小于最小值");
    public static final ErrorCode2 KEY_LENGTH_ABOVE_MAX = new ErrorCode2(8, "KEY长度大于最大值");
    public static final ErrorCode2 VALUE_LENGTH_BELOW_MIN = new ErrorCode2(9, "VALUE长度小于最小值");
    public static final ErrorCode2 VALUE_LENGTH_ABOVE_MAX = new ErrorCode2(10, "VALUE长度大于最大值");
    public static final ErrorCode2 VALUE_MISSING = new ErrorCode2(11, "缺少必要的VALUE");
}
