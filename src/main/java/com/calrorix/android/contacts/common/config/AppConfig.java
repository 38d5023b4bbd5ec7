package com.calrorix.android.contacts.common.config;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.android.contacts.common.util.NovoFileUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's settings (the web service's URLs) from sdk_config.ini, an INI file among the assets;
 * a copy in the files dir takes its place (NovoFileUtil.openLatestInputFile).
 */
public class AppConfig {

	public static final String CONFIG_FILE_NAME = "sdk_config.ini";

	private final Map<String, String> values = new HashMap<String, String>();

	public AppConfig(Context context) {
		InputStream is = NovoFileUtil.openLatestInputFile(context, CONFIG_FILE_NAME);
		if (is == null)
			return;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String section = "";
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]")) {
					section = line.substring(1, line.length() - 1).trim();
				} else if (line.indexOf('=') > 0 && !line.startsWith(";") && !line.startsWith("#")) {
					int i = line.indexOf('=');
					values.put(section + "/" + line.substring(0, i).trim(), line.substring(i + 1).trim());
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the value of key in [section], or "" when it is absent
	 */
	public String get(String section, String key) {
		String value = values.get(section + "/" + key);
		return TextUtils.isEmpty(value) ? "" : value;
	}
}
