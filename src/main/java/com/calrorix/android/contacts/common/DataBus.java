package com.calrorix.android.contacts.common;

/**
 * Process-wide values that the SDK's parts share: the keys of its own files and wire formats,
 * the device and channel ids, and the host's consent to network use.
 */
public class DataBus {

	// 本项目自己的密钥种子（文件、统计、反馈的DES密钥至少8字节）
	public static String FILE_MASK = "CalrorixSmsMask1";
	// 号码查询加密的密钥种子（CryptoUtils）
	public static String CONTACT = "CalrorixContact";
	// 压缩资源文件的密钥
	public static String U1_YEK = "CalrorixZipKey";

	public static String DID;
	// -1: 渠道号未设置
	public static int CID = -1;
	public static String APP_VERSION;
	// 用户所在城市区号，如 "010"，补在7-8位的本地号码前
	public static String USER_CITY_CODE = "";
	// 宿主是否允许联网
	public static boolean sIsAllowAccessNet = false;
}
