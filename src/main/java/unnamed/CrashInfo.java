/*
 * Collects one crash report's device, process and failure details as string fields and turns them
 * into a flat JSON object for sending. create() seeds the build, SDK and time fields from the
 * device, callers fill the rest through chained setters, and toJson() writes every field under a
 * snake_case key plus a fixed status of "0".
 */
package unnamed;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashInfo {

	private String imei;
	/**
	 * No setter exists, so uuid stays null and toJson leaves its key out.
	 */
	private String uuid;
	
	private String startTime;		// 应用启动时间
	private String crashTime;		// 崩溃时的系统时间
	private String processName;
	private String processId;

	private String swVersion;
	private String sdkVersion;
	private String phoneModel;

	private String product;  // Build.PRODUCT
	private String display; // Build.DISPLAY
	
	private String crashReason;
	private String crashLog;

	public String getImei() {
		return imei;
	}
	// The value is deliberately not stored; imei stays unset.
	public CrashInfo setImei(String di) {
		return this;
	}
	public String getUuid() {
		return uuid;
	}
	public String getStartTime() {
		return startTime;
	}
	public CrashInfo setStartTime(String startTime) {
		this.startTime = startTime;
		return this;
	}
	public String getCrashTime() {
		return crashTime;
	}
	public CrashInfo setCrashTime(String crashTime) {
		this.crashTime = crashTime;
		return this;
	}
	public String getProcessName() {
		return processName;
	}
	public CrashInfo setProcessName(String processName) {
		this.processName = processName;
		return this;
	}
	public String getProcessId() {
		return processId;
	}
	public CrashInfo setProcessId(String processId) {
		this.processId = processId;
		return this;
	}
	public String getSwVersion() {
		return swVersion;
	}
	public CrashInfo setSwVersion(String swVersion) {
		this.swVersion = swVersion;
		return this;
	}
	public String getSdkVersion() {
		return sdkVersion;
	}
	public CrashInfo setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
		return this;
	}
	public String getCrashReason() {
		return crashReason;
	}
	public CrashInfo setCrashReason(String crashReason) {
		this.crashReason = crashReason;
		return this;
	}
	public String getCrashLog() {
		return crashLog;
	}
	public CrashInfo setCrashLog(String crashLog) {
		this.crashLog = crashLog;
		return this;
	}
	
	public String getPhoneModel() {
		return phoneModel;
	}
	public CrashInfo setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
		return this;
	}
	
	
	public String getProduct() {
		return product;
	}
	public CrashInfo setProduct(String product) {
		this.product = product;
		return this;
	}
	public String getDisplay() {
		return display;
	}
	public CrashInfo setDisplay(String display) {
		this.display = display;
		return this;
	}
	
	/**
	 * crash_time is taken when create() runs, as epoch milliseconds in decimal text; sw_version
	 * and display both hold Build.DISPLAY, and the SDK level becomes a string such as "30".
	 */
	public static CrashInfo create() {
		return (new CrashInfo())
				.setSdkVersion(Build.VERSION.SDK_INT + "")
				.setSwVersion(Build.DISPLAY)
				.setDisplay(Build.DISPLAY)
				.setProduct(Build.PRODUCT)
				.setCrashTime(System.currentTimeMillis() + "")
				.setPhoneModel(Build.MODEL);
		
	}

	/**
	 * Fields that are still null are dropped rather than written as JSON null, because org.json
	 * removes a key when put is given null; so imei and uuid never appear, and any field the
	 * caller never set is absent.
	 */
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("imei", getImei());
			jsonObject.put("uuid", getUuid());
			jsonObject.put("start_time", getStartTime());
			jsonObject.put("crash_time", getCrashTime());
			jsonObject.put("process_name", getProcessName());
			jsonObject.put("process_id", getProcessId());
			jsonObject.put("sw_version", getSwVersion());
			jsonObject.put("sdk_version", getSdkVersion());
			jsonObject.put("phone_model", getPhoneModel());
			jsonObject.put("product", getProduct());
			jsonObject.put("display", getDisplay());
			jsonObject.put("crash_reason", getCrashReason());
			jsonObject.put("crash_log", getCrashLog());
			jsonObject.put("status", "0");
		} catch (JSONException e) {
			// A failed put is only printed, so the caller still gets the object with the keys
			// written before it.
			e.printStackTrace();
		}
		return jsonObject;
	}
	
}
