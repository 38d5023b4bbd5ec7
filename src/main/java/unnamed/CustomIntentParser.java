/*
 * Turns configured intent templates into Android Intents, filling placeholders from another
 * intent's extras. The constructor reads JSON whose customIntent array maps integer types to URI
 * templates. buildIntent picks the template for a type and either parses it as an intent: URI
 * after substituting ${...} placeholders, or wraps it in an ACTION_VIEW intent. Web URIs may carry
 * a #params# suffix that buildUri expands into query parameters.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomIntentParser {
	/** 匹配字符串的正则表达式 */
	private static final Pattern placeholderPattern = Pattern
			.compile("(([SBbcdfils]\\.[a-zA-Z0-9_]+)=(\\$\\{([SBbcdfils]\\.[a-zA-Z0-9_]+)\\});)");

	// 是否启用
	private boolean enabled = false;
	private SparseArray<String> uriByType;

	public CustomIntentParser(String assetsContent) {
		this.uriByType = new SparseArray<String>();
		// Any JSON error disables the parser even if some entries were already stored; input
		// without a customIntent key stays enabled with no templates, so buildIntent returns null.
		enabled = true;

		try {
			JSONObject jsonObject = new JSONObject(assetsContent);

			if (jsonObject.has("customIntent")) {
				JSONArray configArray = jsonObject.getJSONArray("customIntent");
				if (null != configArray && configArray.length() > 0) {
					for (int i = 0; i < configArray.length(); i++) {
						JSONObject configObject = configArray.getJSONObject(i);
						uriByType.put(configObject.getInt("type"),
								configObject.getString("uri"));
					}
				}
			}
		} catch (JSONException e) {
			Log.e("CustomIntentHelper", "Parse config file error!");
			enabled = false;
		}

	}

	public Intent buildIntent(int situationType, Intent intent) {
		if (!isEnabled()) {
			// 未启用时，返回null
			return null;
		}

		Bundle bundle = null;
		if (null != intent) {
			bundle = intent.getExtras();
		}

		Intent it = null;
		String scheme = uriByType.get(situationType);
		if (!TextUtils.isEmpty(scheme)) {
			try {
				if (scheme.startsWith("intent")) {
					Matcher matcher = placeholderPattern.matcher(scheme);
					// A piece such as S.id=${S.uid}; becomes S.id=42; when the extras hold uid=42
					// (the two-character type prefix is stripped for the lookup), and is removed
					// entirely when no such extra exists.
					while (matcher.find()) {
						String key = matcher.group(4);
						boolean replaced = false;

						if (null != bundle) {
							Object value = bundle.get(key.substring(2));
							if (null != value) {
								replaced = true;
								scheme = scheme.replace(matcher.group(3),
										Uri.encode(value.toString()));
							}
						}

						if (!replaced) {
							scheme = scheme.replace(matcher.group(1),
									Uri.encode(""));
						}
					}

					it = Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME);

					// 如果是scheme为 http 的intent
					if (null != it.getScheme()
							&& it.getScheme().startsWith("http")) {
						it.setData(buildUri(it.getDataString(), bundle));
					}
				} else {
					it = new Intent(Intent.ACTION_VIEW, buildUri(scheme, bundle));
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			} catch (Exception e) {
				// Any failure, including a malformed URI or a #params# list with null extras, is
				// only logged, and whatever intent was created before the failure is returned,
				// often null.
				Log.i("CustomIntentParser", "GET CUSTOM INTENT ERROR!");
			}
		}

		return it;
	}

	private Uri buildUri(String schema, Bundle bundle) {
		// The last #params# marker splits the base URI from a list like id=uid&n=name, where each
		// pair names a query key and the extra to read; with extras uid=7 only id=7 is appended,
		// and pairs lacking a value, a key or an '=' are skipped.
		int pos = schema.lastIndexOf("#params#");

		if (pos == -1) {
			return Uri.parse(schema);
		}

		Uri.Builder uriBuilder = Uri.parse(schema.substring(0, pos))
				.buildUpon();

		schema = schema.substring(pos + 8);

		if (!TextUtils.isEmpty(schema)) {
			String[] paramArray = schema.split("&");
			if (paramArray != null && paramArray.length > 0) {
				for (String param : paramArray) {
					String key = null;
					Object value = null;
					if (param != null) {
						pos = param.indexOf('=');
						if (pos > 0) {
							key = param.substring(0, pos);
							value = bundle.get(param.substring(pos + 1));
						}
					}

					if (null != value) {
						uriBuilder.appendQueryParameter(key, value.toString());
					}
				}
			}
		}

		return uriBuilder.build();
	}

	boolean isEnabled() {
		return enabled;
	}

}
