package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.config.AppConfig;
import com.calrorix.android.contacts.common.util.SysInfoUtil;
import com.calrorix.sdk.safety.SafeExecutor;
import com.calrorix.sdk.yellow.util.SdkSharedPrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/** 向服务器端请求电话号码引擎配置 */
public class NumberConfigRequester {

    private static String requestUrl;
    private static String defaultUrl = "http://cpn.vendor.example/api/109/rd";

    /** 从自定义配置文件加载请求地址，可以用来覆盖默认值 */
    private static void loadRequestUrl(Context ctx) {
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = new AppConfig(ctx).get("number_request", "url");
            if (TextUtils.isEmpty(requestUrl)) {
                requestUrl = defaultUrl;
            }
        }
    }

    // 引擎是否可用
    private static boolean isEngineEnabled(Context ctx) {
        if (DataBus.sIsAllowAccessNet && isNetworkConnected(ctx)) {
            String lastFlag = SdkSharedPrefs.getPhoneNumberEngineFlag(ctx);
            if (!TextUtils.isEmpty(lastFlag)) {
                String currentFlag = StringCipher.encrypt(
                        DeviceInfo2.getInstance(ctx).getSubscriberId(), MaskKeyUtil.getKey(DataBus.FILE_MASK));
                return lastFlag.equals(currentFlag);
            } else {
                // 标记不存在时，需要重新请求服务器数据
                return true;
            }
        }
        return false;
    }

    // 检查网络连接性
    private static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager connMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED ;
    }

    /** 向服务器请求最新配置数据 */
    private static void requestNumberConfig(final Context ctx) {
        if (!isEngineEnabled(ctx)) {
            // 0. 引擎未开启则不请求服务器
            return;
        }
        // 1. 加载服务器地址
        loadRequestUrl(ctx);

        new SafeExecutor("wap_request").asyncExecute(new Runnable() {
            @Override
            public void run() {
                // 2. 向服务器请求数据并解析出跳转地址
                String requestJson = buildDeviceJson(ctx);
                RemoteEndpoint target = new RemoteEndpoint();
                target.url = requestUrl;
                target = sendRequest(target, requestJson, false, ctx);

                // 3. 通过代理向跳转地址发送请求
                sendRequest(target, null, true, ctx);
            }
        });
    }

    // 构造设备JSON数据
    private static String buildDeviceJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", SysInfoUtil.getDeviceId(context));
        } catch (JSONException e) {
        }
        return json.toString();
    }

    // 发送HTTP请求
    private static RemoteEndpoint sendRequest(RemoteEndpoint target, String data,
            boolean isProxy, Context ctx) {
        RemoteEndpoint response = null;
        if (target == null || TextUtils.isEmpty(target.url)) {
            return response;
        }

        HttpURLConnection urlc = null;
        try {
            URL url = new URL(target.url);
            if (isProxy) {
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(target.ip, target.port));
                urlc = (HttpURLConnection) url.openConnection(proxy);
                urlc.setDoInput(true);
                urlc.setDoOutput(false);
                urlc.setRequestProperty("Accept", "application/json;charset=UTF-8");
            } else {
                urlc = (HttpURLConnection) url.openConnection();
                urlc.setRequestProperty("Content-Type", "application/json");
            }
            urlc.setRequestMethod("GET");
            urlc.setConnectTimeout(5000);

            // 添加数据
            if (!TextUtils.isEmpty(data)) {
                String mdata = StringCipher.encrypt(data, MaskKeyUtil.getKey(DataBus.FILE_MASK));
                urlc.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(urlc.getOutputStream());
                wr.write(mdata);
                wr.flush();
                wr.close();
            }

            // 结果处理
            int responseCode = urlc.getResponseCode();
            if (responseCode >= 200 && responseCode < 300) {
                InputStream in = urlc.getInputStream();
                String content = readStream(in);
                response = parseResponse(content, isProxy, ctx);
                in.close();
            }
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        } finally {
            if (urlc != null) {
                urlc.disconnect();
            }
        }

        return response;
    }

    // 分析解析返回数据
    private static RemoteEndpoint parseResponse(String data, boolean isProxy, Context context) {
        RemoteEndpoint response = null;
        if (isProxy) {
            if (!TextUtils.isEmpty(data)
                    && "ok".equalsIgnoreCase(data.replaceAll("\n", ""))) {
                String flag = StringCipher.encrypt(
                        DeviceInfo2.getInstance(context).getSubscriberId(), MaskKeyUtil.getKey(DataBus.FILE_MASK));
                SdkSharedPrefs.setPhoneNumberEngineFlag(context, flag);
            }
        } else {
            try {
                String decrypt = StringCipher.decrypt(data, MaskKeyUtil.getKey(DataBus.FILE_MASK));
                JSONObject obj = new JSONObject(decrypt);
                int code = obj.getInt("code");
                if (code == 0) {
                    JSONObject jobj = obj.getJSONObject("data");
                    response = new RemoteEndpoint();
                    response.url = jobj.getString("url");
                    response.ip = jobj.getString("ip");
                    response.port = jobj.getInt("port");
                }
            } catch (JSONException e) {
            }
        }
        return response;
    }

    // 读取流内容
    private static String readStream(InputStream in) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        String inlin = null;
        try {
            while ((inlin = reader.readLine()) != null) {
                sb.append(inlin + "\n");
            }
        } catch (IOException e) {
        } finally {
            try {
                in.close();
            } catch (IOException e2) {
            }
        }
        return sb.toString();
    }

    /** 用于地址转换的对象 */
    static class RemoteEndpoint {
        public String url;
        public String ip;
        public int port;

        private RemoteEndpoint() {
        }
    }

    /**
     * 启动号码数据更新
     */
    public static void start(Context ctx) {
        requestNumberConfig(ctx);
    }
}
