/*
 * Collects device, app and locale identifiers once into a lazily created singleton, then turns
 * them into request parameters. The output is either a URL query string or a JSON object with the
 * same keys. getInstance builds the instance from the first Context it receives, and initialize
 * fills the fields while deviceId, packageName or model is still empty. Brand, model, phone,
 * country and language are URL-encoded in UTF-8 at that point. Network state and timestamp are
 * read fresh on every build call.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.android.common.update.config.UpdateConfig;
import com.calrorix.android.common.update.exp.function.PlatformFunctions;
import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.util.AppUtil;
import com.calrorix.android.contacts.common.util.SysInfoUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRequestInfo {

    public static final String TAG = UpdateRequestInfo.class.getSimpleName();

    private String deviceId;
    private String packageName;
    private String appVersion;
    private String sdkVersion;
    /**
     * Wraps the construction context. It is handed to DeviceInfo when PlatformFunctions.sysContext
     * has not been set yet.
     */
    private ContextHolder contextHolder;

    private String model;
    private String brand;
    private String country;
    private String language;
    private String androidVersion;
    private String phone;
    /**
     * Created on the first getInstance call and reused afterward. The Context given to later calls
     * matters only for the network lookup in the build methods.
     */
    private static UpdateRequestInfo instance;

    private UpdateRequestInfo(Context context) {
        contextHolder = new ContextHolder(context);
        initialize(context);
    }

    /**
     * 通过Context初始化请求参数
     */
    public void initialize(Context context) {
        // A null context leaves every field null, and StringBuilder then writes each one as "null"
        // in the query string.
        if (context == null) {
            UpdateLog.error(TAG, "updateContext is null");
            return;
        }

        /*获取唯一设备ID*/
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty
                (model)) {
            // Initialization runs only while one of these three fields is empty, so a call after a
            // successful fill changes nothing. The shared sysContext is created here only if
            // nothing set it before.
            if (PlatformFunctions.sysContext == null) {
                PlatformFunctions.sysContext = new DeviceInfo(contextHolder);
            }

            deviceId = SysInfoUtil.getDeviceId(context);
            phone = SysInfoUtil.getPhoneNumber(context);
            appVersion = UpdateFileHelper.getVersionName(context);
            packageName = UpdateFileHelper.getPackageName(context);
            sdkVersion = UpdateConfig.sdk_version;

            brand = PlatformFunctions.sysContext.getBrand();
            model = PlatformFunctions.sysContext.getModel();
            country = PlatformFunctions.sysContext.getCountry2();
            language = PlatformFunctions.sysContext.getLanguage();
            // The SDK int is turned into a string by concatenation, so 33 becomes "33".
            androidVersion = PlatformFunctions.sysContext.getSdkInt() + "";
            try {
                // Empty values become "" rather than null. Encoding turns spaces into "+" and
                // other reserved characters into %XX, so "Pixel 7" becomes "Pixel+7".
                brand = TextUtils.isEmpty(brand) ? "" : URLEncoder.encode(brand, "UTF-8");
                model = TextUtils.isEmpty(model) ? "" : URLEncoder.encode(model, "UTF-8");
                phone = TextUtils.isEmpty(phone) ? "" : URLEncoder.encode(phone, "UTF-8");
                country = TextUtils.isEmpty(country) ? "" : URLEncoder.encode(country, "UTF-8");
                language = TextUtils.isEmpty(language) ? "" : URLEncoder.encode(language, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                UpdateLog.error(TAG, "unsupport encoding", e);
            } catch (Exception e) {
                UpdateLog.error(TAG, "exception", e);
            }
        }
    }

    /**
     * Double-checked creation. The unlocked read skips the lock once the instance exists, and the
     * second read inside the lock stops two threads from both constructing it.
     */
    private static UpdateRequestInfo getInstance(Context context) {
        UpdateRequestInfo genRequestInfo = instance;
        if (genRequestInfo == null) {
            synchronized (UpdateRequestInfo.class) {
                genRequestInfo = instance;
                if (genRequestInfo == null) {
                    instance = genRequestInfo = new UpdateRequestInfo(context);
                }
            }
        }
        return genRequestInfo;
    }

    /**
     * 获取请求参数
     */
    public static String buildQueryString(Context context) {
        UpdateRequestInfo genRequestInfo = getInstance(context);
        StringBuilder builder = new StringBuilder();
        // Produces "?tdbear_id=...&...&timestamp=<ms>" with a leading "?". deviceId, packageName,
        // appVersion and DataBus.CID are appended without encoding.
        builder.append("?tdbear_id=").append(genRequestInfo.deviceId);
        builder.append("&tdbear_ch=").append(DataBus.CID);
        builder.append("&app_package=").append(genRequestInfo.packageName);
        builder.append("&app_version=").append(genRequestInfo.appVersion);
        builder.append("&android_version=").append(genRequestInfo.androidVersion);
        builder.append("&sdk_version=").append(genRequestInfo.sdkVersion);
        builder.append("&model=").append(genRequestInfo.model);
        builder.append("&brand=").append(genRequestInfo.brand);
        builder.append("&country=").append(genRequestInfo.country);
        builder.append("&language=").append(genRequestInfo.language);
        builder.append("&phone=").append(genRequestInfo.phone);
        // getNetworkConnectivity is evaluated on each call, unlike the cached fields.
        builder.append("&network=").append(String.valueOf(AppUtil.getNetworkConnectivity(context, -1)));

        long time = System.currentTimeMillis();
        builder.append("&timestamp=").append(time);
        return builder.toString();
    }

    /**
     * 获取请求的json参数
     */
    public static JSONObject buildJsonParams(Context context) {
        // Uses the same keys and values as buildQueryString, except that timestamp is a number
        // here. Since the object is created before any put, a JSONException would return a partly
        // filled object, not null.
        JSONObject jsonObject = null;
        UpdateRequestInfo genRequestInfo = getInstance(context);
        try {
            jsonObject = new JSONObject();
            jsonObject.put("tdbear_id", genRequestInfo.deviceId);
            jsonObject.put("tdbear_ch", DataBus.CID);
            jsonObject.put("app_package", genRequestInfo.packageName);
            jsonObject.put("app_version", genRequestInfo.appVersion);
            jsonObject.put("android_version", genRequestInfo.androidVersion);
            jsonObject.put("sdk_version", genRequestInfo.sdkVersion);
            jsonObject.put("model", genRequestInfo.model);
            jsonObject.put("brand", genRequestInfo.brand);
            jsonObject.put("country", genRequestInfo.country);
            jsonObject.put("language", genRequestInfo.language);
            jsonObject.put("phone", genRequestInfo.phone);
            jsonObject.put("network", String.valueOf(AppUtil.getNetworkConnectivity(context, -1)));

            long time = System.currentTimeMillis();
            jsonObject.put("timestamp", time);
        } catch (JSONException e) {
            // unreachable block
        }

        return jsonObject;
    }
}
