/*
 * Holds SMS settings read from a JSON file, sms.cfg: recharge tags, courier and map URL templates,
 * map package names, and two tables mapping service and browser codes to integer types. init keeps
 * the application context, parses the file and registers the singleton with UpdateFileWatcher. On
 * each download callback the file is read and parsed again, and the OnUpdateListener is told.
 * Until a parse succeeds, code lookups use the built-in errorCodeMap.
 */
package com.calrorix.android.smsconfig;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calrorix.android.common.update.model.UpdateFileItem;
import com.calrorix.android.contacts.common.util.NovoFileUtil;
import com.calrorix.android.utils.TedSDKLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugConfig;
import unnamed.UpdateFileWatcher;

/**
 * 短信相关配置: 支持配置特殊充值号码、流量号码、投递地址url、地图url、地图等
 *
 */

public class SmsConfig implements UpdateFileWatcher.FileUpdateListener {
	private static final String logTag = SmsConfig.class.getSimpleName();

	/**
	 * 默认的 code -> 类型对照表，配置未加载时使用
	 */
	private static final Map<String, Integer> errorCodeMap = new HashMap<String, Integer>();
	
	static {
		// This table is read by lookupCode only while configLoaded is false. Its round entries
		// also catch larger codes once they are rounded down to a multiple of 100000, e.g. 345678
		// becomes 300000 and maps to 3.
		errorCodeMap.put("-1", 0);
		errorCodeMap.put("-2", 0);
		errorCodeMap.put("-3", 2);
		errorCodeMap.put("-4", 2);
		errorCodeMap.put("-5", 2);
		errorCodeMap.put("-6", 2);
		errorCodeMap.put("-7", 2);
		errorCodeMap.put("-8", 2);
		errorCodeMap.put("50001", 3);
		errorCodeMap.put("50002", 3);
		errorCodeMap.put("50003", 3);
		errorCodeMap.put("50004", 3);
		errorCodeMap.put("50005", 3);
		errorCodeMap.put("50006", 3);
		errorCodeMap.put("50007", 3);
		errorCodeMap.put("50008", 3);
		errorCodeMap.put("50009", 3);
		errorCodeMap.put("50010", 3);
		errorCodeMap.put("50011", 3);
		errorCodeMap.put("100000", 2);
		errorCodeMap.put("200000", 2);

		errorCodeMap.put("300000", 3);
		errorCodeMap.put("400000", 3);
		errorCodeMap.put("500000", 3);

		errorCodeMap.put("1000000", 3);
		errorCodeMap.put("2000000", 3);
		errorCodeMap.put("3000000", 3);
		errorCodeMap.put("4000000", 3);
		errorCodeMap.put("5000000", 3);
	}

	/**
	 * service code -> type
	 */
	private Map<String, Integer> serviceCodes = Collections.synchronizedMap(new HashMap<String, Integer>());

	/**
	 * 浏览器短信 code -> type
	 */
	private Map<String, Integer> browserCodes = Collections.synchronizedMap(new HashMap<String, Integer>());

	/**
	 * The field is public and stays null until the first getInstance call. The second null check
	 * inside the lock stops two racing threads from both constructing.
	 */
	public static SmsConfig instance;
	public static SmsConfig getInstance() {
		if(null == instance) {
			synchronized(SmsConfig.class) {
				if(null == instance) {
					instance = new SmsConfig();
				}
			}
		}
		return instance;
	}
	
	private Context context;
	
	/**
	 * Only the application context is kept, so holding it does not pin a passed-in Activity. The
	 * download callback needs this context to reload.
	 */
	public void init(Context context) {
		this.context = context.getApplicationContext();
		configLoaded = initConfig(context);
	}
	
	private SmsConfig() {
	}
	
	private boolean configLoaded = false;
	private boolean initConfig(Context context) {
		TedSDKLog.begin(logTag);
		boolean result = false;
		String config = getSmsConfig(context);
		// The singleton registers even when the file is missing or empty, so a later download can
		// still supply the config.
		UpdateFileWatcher.getInstance().register(this);
		if (!TextUtils.isEmpty(config)) {
			result = loadConfig(config);
		}
		return result;
	}
	
	/**
	 * 投递短信地址
	 */
	private String courierAddress = "http://links.example/X6-kdcx?nu=%s";

	/**
	 * 地图链接
	 */
	private String mapLink = "http://links.example/X6-ditu?rep_address=%s";
	
	/**
	 * 地图程序包名
	 */
	private String mapPackage;
	
	/**
	 * 地图数据包名
	 */
	private String mapData;

	/**
	 * 特殊充值号码
	 */
	private String specialRechargeTag;
	
	/**
	 * 流量充值号码
	 */
	private String trafficRechargeTag;

	/**
	 * 配置文件内容
	 */
	private String config;
	
	/**
	 * readLine drops line breaks, so the lines are joined with nothing between them. If the stream
	 * is null or reading fails, the cached config keeps its earlier value, possibly null, and that
	 * value is returned.
	 */
	public String getSmsConfig(Context context) {
		InputStream is = null;
		BufferedReader br = null;
		try {
			is = NovoFileUtil.openLatestInputFile(context, "sms.cfg");
			if (null != is) {
				br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				config = sb.toString();
			}
		} catch (FileNotFoundException e) {
			configFileValid = false;
			if(DebugConfig.DEBUG) {
				e.printStackTrace();
				TedSDKLog.d(logTag, e.getMessage());
			}
		} catch (IOException e) {
			configFileValid = false;
			if(DebugConfig.DEBUG) {
				e.printStackTrace();
				TedSDKLog.d(logTag, e.getMessage());
			}
		} finally {
			try {
				if (null != is) {
					is.close();
				}
				if (null != br) {
					br.close();
				}
			} catch (IOException e) {
				TedSDKLog.d(logTag, Log.getStackTraceString(e));
			}
		}
		return config;
	}

	public String getSpecialRechargeTag() {
		return specialRechargeTag;
	}

	public String getCourierAddress() {
		return courierAddress;
	}
	
	public String getMapPackage() {
		return mapPackage;
	}
	
	public String getMapData() {
		return mapData;
	}

	public String getMapLink() {
		return mapLink;
	}

	public String getTrafficRechargeTag() {
		return trafficRechargeTag;
	}
	
	public int getServiceCode(String code, int defaultCode) {
		return lookupCode(code, defaultCode, serviceCodes);
	}
	
	public int getBrowserCode(String code, int defaultCode) {
		return lookupCode(code, defaultCode, browserCodes);
	}
	
	private int lookupCode(String code, int defaultCode, Map<String, Integer> map) {
		int result = -1;
		Map<String, Integer> theMap;
		// Only configLoaded picks the table. After a failed reload, the entries still held in the
		// loaded maps are bypassed.
		if(configLoaded) {
			theMap = map;
		} else {
			theMap = errorCodeMap;
		}
		if (theMap.containsKey(code)) {
			result = theMap.get(code);
		} else {
			int newCode = -1;
			try {
				newCode = Integer.parseInt(code);
				// Only codes above 100000 get a second try, rounded down to a multiple of 100000:
				// 1050000 becomes 1000000 and gives 3, while 1234567 becomes 1200000, is not found
				// and gives defaultCode. Codes that are unmatched but numeric, up to 100000, get
				// defaultCode, as do non-numeric codes and numbers past the int range.
				if (newCode > 100000) {
					// 按 100000 取整后再查找
					newCode /= 100000;
					newCode *= 100000;
					if (theMap.containsKey(String.valueOf(newCode))) {
						result = theMap.get(String.valueOf(newCode));
					} else {
						result = defaultCode;
					}
				} else {
					result = defaultCode;
				}
			} catch (NumberFormatException e) {
				TedSDKLog.d(logTag, code + " is not a number");
				result = defaultCode;
			}
		}
		return result;
	}

	/**
	 * Every key is optional, and an absent key keeps its current value. The code tables are
	 * replaced only when the parsed list is non-empty, so an empty or malformed array leaves the
	 * old entries. A JSONException returns false without touching configLoaded, but fields set
	 * before it keep their new values.
	 */
	public boolean loadConfig(String config) {
		TedSDKLog.begin(logTag);
		boolean result = false;
		try {
			JSONObject obj = new JSONObject(config);

			if (obj.has("recharge")) {
				specialRechargeTag = obj.getString("recharge");
			}
			if (obj.has("flow")) {
				trafficRechargeTag = obj.getString("flow");
			}
			if(obj.has("courier_address")) {
				courierAddress = obj.getString("courier_address");
			}
			if(obj.has("map_link")) {
				mapLink = obj.getString("map_link");
			}
			if(obj.has("map_package")) {
				mapPackage = obj.getString("map_package");
			}
			if(obj.has("map_data")) {
				mapData = obj.getString("map_data");
			}
			if(obj.has("service")) {
				List<ServiceEntry> list = ServiceEntry.parseEntries(obj.getString("service"));
				if(null != list && list.size() > 0) {
					serviceCodes.clear();
					for(ServiceEntry entry : list) {
						serviceCodes.put(entry.key, entry.value);
					}
				}
			}
			
			if(obj.has("web_browser")) {
				List<ServiceEntry> list = ServiceEntry.parseEntries(obj.getString("web_browser"));
				if(null != list && list.size() > 0) {
					browserCodes.clear();
					for(ServiceEntry entry : list) {
						browserCodes.put(entry.key, entry.value);
					}
				}
			}

			result = true;
			configLoaded = true;
			
			TedSDKLog.d(logTag, "parseConfig: " + serviceCodes);

		} catch (JSONException e) {
			if(DebugConfig.DEBUG) {
				TedSDKLog
				.d(logTag, Log.getStackTraceString(e));
			}
		}
		return result;
	}
	
	public boolean isConfigLoaded() {
		return configLoaded;
	}
	
	private boolean configFileValid = false;

	@Override
	public List<String> getFileNames() {
		List<String> names = new ArrayList<String>(1);
		names.add("sms.cfg");
		return names;
	}

	/**
	 * With no prior init the context is null and nothing is reloaded, but the listener is still
	 * notified. If the file cannot be read, the cached text is parsed again, and a failed parse
	 * sets configLoaded to false.
	 */
	@Override
	public void onFilesDownloaded2(List<UpdateFileItem> items) {
		if(null != context) {
			String config = getSmsConfig(context);
			configLoaded = loadConfig(config);
		}
		if(null != updateListener) {
			updateListener.onDataUpdated();
		}
	}
	
	/**
	 * 使用SmsConfig的service code 查找类型(type)，需要重新加载数据，通过此监听器
	 *
	 */
	public interface OnUpdateListener {
		void onDataUpdated();
	}
	
	/**
	 * Only one listener is held; each set call replaces it, and null stops notifications.
	 */
	private OnUpdateListener updateListener;
	
	public void setOnUpdateListener(OnUpdateListener listener) {
		this.updateListener = listener;
	}
	
	static class ServiceEntry {
		String key;
		int value;
		
		private ServiceEntry() {
			
		}
		
		/**
		 * Only one key of the object is read. An empty object yields an entry with a null key and
		 * value 0, which is still returned and stored. Invalid text, or a value getInt cannot read
		 * as an int, gives null.
		 */
		static ServiceEntry parseEntry(String entry) {
			try {
				JSONObject o = new JSONObject(entry);
				ServiceEntry ee = new ServiceEntry();
				Iterator<String> it = o.keys();
				if(null != it && it.hasNext()) {
					String key = it.next();
					int value = o.getInt(key);
					ee.key = key;
					ee.value = value;
				}
				return ee;
			} catch(JSONException e) {
				if(DebugConfig.DEBUG) {
					e.printStackTrace();
					TedSDKLog.d(logTag, e.getMessage());
				}
				return null;
			}
		}
		
		/*
		 * service code to category/type
		 */
		static List<ServiceEntry> parseEntries(String entries) {
			// The result is never null: invalid array text gives an empty list, and items that
			// fail to parse are skipped one by one.
			List<ServiceEntry> result = new ArrayList<ServiceEntry>();
			try {
				JSONArray array = new JSONArray(entries);
				if(array.length() > 0) {
					for(int i=0; i<array.length(); i++) {
						ServiceEntry e = parseEntry(array.getString(i));
						if(null != e) {
							result.add(e);
						}
					}
				}
			} catch(JSONException e) {
				if(DebugConfig.DEBUG) {
					e.printStackTrace();
					TedSDKLog.d(logTag, e.getMessage());
				}
			}
			return result;
		}
	}
	
	/* 业务相关短信的保存方式
	 */
	public static int defaultBrowserType = 2;
	
	/**
	 * 设置业务默认存储类别
	 */
	public static void setsDefaultBrowserType(int aSaveType) {
		// Only 0 to 3 are accepted. Any other value leaves the current setting, e.g. 5 keeps the
		// initial 2.
		switch (aSaveType) {
		case 0:
		case 1:
		case 2:
		case 3:
			defaultBrowserType = aSaveType;
			break;
		default:
			break;
		}
	}
}
