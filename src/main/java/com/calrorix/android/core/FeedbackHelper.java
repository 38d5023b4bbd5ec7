/*
 * Reports SMS-parsing feedback to a server through one shared helper. feedback() derives an error
 * type from a FeedbackItem's flags and builds a JSON report with device info on the caller's
 * thread. It then hands the upload to a named executor. The worker DES-encrypts the report with
 * DataBus.FILE_MASK, posts it to a URL read from AppConfig, decrypts the reply and reduces it to a
 * result string. That string reaches the caller's callback on the main looper: "0" means success,
 * and anything else goes to onFailed.
 */
package com.calrorix.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.config.AppConfig;
import com.calrorix.android.data.SmsEntity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceInfo2;
import unnamed.NamedScheduledExecutor;

public class FeedbackHelper {

	/**
	 * Bound to the main looper, so callbacks run on the main thread. Only what == 1 is handled,
	 * and any result other than "0", including the local failure messages, is passed to onFailed.
	 */
	public class ResultHandler extends Handler {
		public ResultHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				CallbackHolder holder = (CallbackHolder) msg.obj;
				if (null != holder) {
					if (holder.result.equals("0")) {
						holder.callback.onSuccess();
					} else {
						holder.callback.onFailed(holder.result);
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}


	/**
	 * Static but assigned in the constructor, so it is loaded once when the singleton is created.
	 */
	private static String feedbackUrl;

	/**
	 * Double-checked creation under a class lock. The application context is kept when available
	 * so the long-lived instance does not hold the caller's context. The given context is used
	 * only when getApplicationContext() returns null.
	 */
	public static FeedbackHelper getInstance(Context ctx) {
		if (instance == null) {
			synchronized (SmsParserEngine.class) {
				if (instance == null) {
					if (ctx.getApplicationContext() == null) {
						instance = new FeedbackHelper(ctx);
					} else {
						instance = new FeedbackHelper(ctx.getApplicationContext());
					}
				}
			}
		}

		return instance;

	}

	private Context context;
	private DeviceInfo2 appInfo;
	private ResultHandler handler;

	/**
	 * Each helper owns one executor, and all uploads run on it rather than on the caller's thread.
	 */
	private NamedScheduledExecutor taskRunner = new NamedScheduledExecutor("SmsFeedback");

	public static interface FeedbackCallBack {
		void onSuccess();

		void onFailed(String str);
	}

	/**
	 * Carries the callback to the worker and the server result back. The private constructor means
	 * only this class creates holders.
	 */
	public static class CallbackHolder {
		public FeedbackCallBack callback;
		public String result;

		private CallbackHolder() {
		}
	}

	private static FeedbackHelper instance;

	private FeedbackHelper(Context context) {
		this.context = context;

		appInfo = DeviceInfo2.getInstance(this.context);
		handler = new ResultHandler(context.getMainLooper());

		feedbackUrl = loadFeedbackUrl();
	}

	private String loadFeedbackUrl() {
		AppConfig config = new AppConfig(context);
		return config.get("feedback", "url");
	}

	private String buildErrorType(FeedbackItem item) {
		StringBuffer sb = new StringBuffer();

		if (item.getSmsEntity() == null) {
			return "00002";
		}

		boolean isOnlineCard = false;
		boolean isOnlineOperation = false;
		SmsEntity smsEntity = item.getSmsEntity();
		if (smsEntity.getCardBase() != null) {
			isOnlineCard = true;
		}
		// A non-empty action list is what marks the operation as online here.
		List actions = smsEntity.getAllActionsWithQuickReplyGroup(1);
		if (actions != null && actions.size() > 0) {
			isOnlineOperation = true;
		}
		boolean generateCard = item.isShouldGenerateCard();
		boolean generateBubble = item.isShouldGenerateBubble();

		if (isOnlineCard && generateCard) return "00000";
		if (!isOnlineCard && item.isGenerateErrorCard()) return "00000";
		if (isOnlineOperation && generateBubble) return "00000";
		if (!isOnlineOperation && item.isGenerateErrorBubble()) return "00000";

		if (!generateCard && !item.isGenerateErrorCard() && !generateBubble && !item.isGenerateErrorBubble()) return "00002";

		boolean isSerious = false;
		boolean isFault = false;

		if (item.isGenerateErrorCard() || generateCard) {
			isSerious = true;
		}
		if (item.isGenerateErrorBubble() || generateBubble) {
			isFault = true;
		}

		if (!isSerious && !isFault) {
			return null;
		}

		// 拼接卡片错误码
		if (isSerious) {
			sb.append(buildCardCodes(isOnlineCard, isOnlineOperation));
		}
		// 拼接气泡错误码
		if (isFault) {
			sb.append(buildBubbleCodes(isOnlineCard, isOnlineOperation));
		}
		// 去除最后一个逗号
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Leading digit encodes the online state: 1 operation only, 2 both, 3 neither, 4 card only.
	 * Trailing 0 marks a card code and 1 a bubble code. Each code ends with a comma that
	 * buildErrorType strips.
	 */
	private StringBuffer buildCardCodes(boolean isOnlineCard, boolean isOnlineOperation) {
		StringBuffer sb = new StringBuffer();
		if (isOnlineCard) {
			if (isOnlineOperation) {
				sb.append("20000").append(",");
			} else {
				sb.append("40000").append(",");
			}
		} else {
			if (isOnlineOperation) {
				sb.append("10000").append(",");
			} else {
				sb.append("30000").append(",");
			}
		}
		return sb;
	}

	private StringBuffer buildBubbleCodes(Boolean isOnlineCard, boolean isOnlineOperation) {
		StringBuffer sb = new StringBuffer();
		if (isOnlineCard) {
			if (isOnlineOperation) {
				sb.append("20001").append(",");
			} else {
				sb.append("40001").append(",");
			}
		} else {
			if (isOnlineOperation) {
				sb.append("10001").append(",");
			} else {
				sb.append("30001").append(",");
			}
		}
		return sb;
	}

	/**
	 * A non-SMS call always uses "00001" whatever the item. An SMS call with a null item leaves
	 * errorType null, but buildReport then returns null and the callback receives the
	 * connection-failure message.
	 */
	public void feedback(final FeedbackItem item, FeedbackCallBack callBack, boolean isSms) {

		final CallbackHolder holder = new CallbackHolder();
		holder.callback = callBack;

		String errorType = null;
		if (isSms) {
			if (item != null) {
				errorType = buildErrorType(item);
			}
		} else {
			errorType = "00001";
		}

		// The report is built on the caller's thread; the runnable only does the network round
		// trip and the hand-off.
		final JSONObject report = buildReport(errorType, item);
		Runnable task = new Runnable() {
			@Override
			public void run() {
				String result = sendReport(FeedbackHelper.this, report);
				holder.result = result;
				Message msg = new Message();
				msg.obj = holder;
				msg.what = 1;
				// Posting to the main-looper handler is what moves the callback off the executor
				// thread.
				FeedbackHelper.getHandler(FeedbackHelper.this).sendMessage(msg);
			}
		};

		taskRunner.asyncExecute(task);
	}

	/**
	 * Defaults to the SMS path, so the error type comes from the item's flags.
	 */
	public void feedback(final FeedbackItem item, FeedbackCallBack callBack) {
		this.feedback(item, callBack, true);
	}

	/**
	 * Copies selected device fields, with p17 falling back to "1.0.0" when absent. Blank
	 * description or contact become the literal "null". messageType is remapped 1→0 and 0→1, and
	 * anything else, such as -1, becomes 2. A JSONException midway returns the partly filled
	 * report.
	 */
	private JSONObject buildReport(String errorType, FeedbackItem item) {
		JSONObject report = new JSONObject();
		JSONObject appInfo = this.appInfo.toJson();
		if (item != null) {
			try {
				report.put("p1", appInfo.optString("p1"));
				report.put("p2", appInfo.optString("p2"));
				report.put("p3", appInfo.optString("p3"));
				try {
					report.put("p17", appInfo.getString("p17"));
				} catch (JSONException e) {
					report.put("p17", "1.0.0");
				}
				report.put("p4", appInfo.optInt("p4"));
				report.put("p5", appInfo.optString("p5"));
				report.put("p6", appInfo.optString("p6"));
				report.put("p8", appInfo.optInt("p8"));
				// 设置错误类型
				report.put("errorType", errorType);
				// 设置短信内容
				report.put("messageText", item.getMessageBody());
				// 设置错误描述
				if (!TextUtils.isEmpty(item.getErrorDesc())) {
					report.put("errorDesc", item.getErrorDesc());
				} else {
					report.put("errorDesc", "null");
				}
				// 设置电话号码
				if (!TextUtils.isEmpty(item.getContactInfo())) {
					report.put("telephone", item.getContactInfo());
				} else {
					report.put("telephone", "null");
				}
				// 设置消息类型
				if (item.getMessageType() == 1) {
					report.put("messageType", 0);
				} else if (item.getMessageType() == 0) {
					report.put("messageType", 1);
				} else {
					report.put("messageType", 2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			return null;
		}
		return report;
	}

	/**
	 * Stops with a fixed message at the first failing step, and "00000" is refused before any
	 * network use. A reply whose errorCode is 0, or missing, since optInt then yields 0, becomes
	 * "0", which the handler treats as success. Otherwise the result is "code message", e.g. "3
	 * bad data".
	 */
	private String submitReport(JSONObject report) {
		String code = null;
		if (report != null) {
			try {
				if ("00000".equals(report.optString("errorType"))) return "无效的错误类型";

				String val = encryptDes(report.toString(), DataBus.FILE_MASK);

				if (val == null) return "加解密失败";

				String result = postToServer(val);

				if (result == null) return "链接失败";

				String data = decryptDes(result, DataBus.FILE_MASK);

				if (data == null) return "加解密失败";

				JSONObject json = new JSONObject(data);

				int errorCode = json.optInt("errorCode");
				String errorMsg = json.optString("errorMsg");
				if (errorCode == 0) {
					code = String.valueOf(errorCode);
				} else {
					code = errorCode + " " + errorMsg;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return "链接失败";
			}
		} else {
			return "链接失败";
		}
		return code;
	}

	/**
	 * DESKeySpec takes the first 8 bytes of the key and throws on fewer, which is caught and
	 * returns null. Output is Base64 without line breaks, matching decryptDes.
	 */
	private String encryptDes(String src, String key) {
		String encrypt = null;
		try {
			byte[] keyData = src.getBytes();
			byte[] mask = key.getBytes();
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			DESKeySpec desKS = new DESKeySpec(mask);
			SecretKey sk = keyFactory.generateSecret(desKS);
			SecureRandom random = new SecureRandom();
			cipher.init(Cipher.ENCRYPT_MODE, sk, random);
			byte[] rawData = cipher.doFinal(keyData);
			encrypt = Base64.encodeToString(rawData, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypt;
	}

	/**
	 * Inverse of encryptDes with the same key. Any failure, including bad Base64 or padding, gives
	 * null.
	 */
	private String decryptDes(String src, String key) {
		String decrypt = null;
		try {
			byte[] keyData = Base64.decode(src, Base64.NO_WRAP);
			byte[] mask = key.getBytes();
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			DESKeySpec desKS = new DESKeySpec(mask);
			SecretKey sk = keyFactory.generateSecret(desKS);
			SecureRandom random = new SecureRandom();
			cipher.init(Cipher.DECRYPT_MODE, sk, random);
			byte[] result = cipher.doFinal(keyData);
			decrypt = new String(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypt;
	}

	/**
	 * An empty URL returns a message rather than null, so submitReport goes on to decrypt it and
	 * reports a cipher failure. Network errors return null. The connection timeout is 30000 ms.
	 */
	private String postToServer(String data) {

		if (TextUtils.isEmpty(feedbackUrl)) return "无效的链接";

		String result = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.connection.timeout", 30000);
		HttpPost httpPost = new HttpPost(feedbackUrl);
		HttpResponse response = null;
		try {
			httpPost.setEntity(new StringEntity(data));
			response = httpClient.execute(httpPost);
			result = EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Static accessors used by the anonymous runnable to reach the private submitReport and
	 * handler.
	 */
	public static String sendReport(FeedbackHelper obj, JSONObject paramJSONObject) {

		return obj.submitReport(paramJSONObject);
	}

	public static FeedbackHelper.ResultHandler getHandler(FeedbackHelper obj) {

		return obj.handler;
	}
}
