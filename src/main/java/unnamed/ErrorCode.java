/*
 * Declares six shared ErrorCode2 constants, codes 1000 to 1005, each pairing a number with a
 * Chinese message about repeated keys, incomplete extraction, a missing flow field or repeated
 * field patterns.
 */
package unnamed;

class ErrorCode extends ParseErrorCodes {
    public static final ErrorCode2 DUPLICATE_KEY = new ErrorCode2(1000, "出现了连续相同的KEY");
    public static final ErrorCode2 INCOMPLETE_EXTRACT = new ErrorCode2(1001, "提取不全");
    public static final ErrorCode2 NO_FLOW_FIELD = new ErrorCode2(1002, "没有流量字段");
    public static final ErrorCode2 DUPLICATE_PACKAGE_NAME = new ErrorCode2(1003, "套餐名称重复");
    public static final ErrorCode2 ABCABC_PATTERN = new ErrorCode2(1004, "出现了ABCABC这种字段组合");
    public static final ErrorCode2 KEY_LENGTH_EXCEEDED = new ErrorCode2(1005, "重复出现的KEY长度超过限定值");
}
