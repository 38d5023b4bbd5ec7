package com.calrorix.android.data.bubbleAction;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.calrorix.android.CommonParams;
import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.ClickType;
import com.calrorix.android.smsconfig.SmsConfig;
import com.calrorix.sdk.bubble.BubbleUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An action read from the JSON that rules and providers give; action is a ClickType code and
 * service a ServiceType code.
 */
public class CommonAction extends ActionBase {

    public int action;
    public int service = -1;
    public int showType;
    public int businessType;
    public String url;
    public String number;
    public String address;
    public String icon;
    public String packageName;
    public String appName;
    public String clip;

    public CommonAction(BubbleEntity bubbleEntity) {
        setParent(bubbleEntity);
    }

    public CommonAction(BubbleEntity bubbleEntity, String jsonStr) throws JSONException {
        this(bubbleEntity);
        JSONObject json = new JSONObject(jsonStr);
        action = json.optInt("action", action);
        service = json.optInt("service", service);
        showType = json.optInt("showType", showType);
        businessType = json.optInt("businessType", businessType);
        buttonText = json.optString("buttonText", null);
        url = json.optString("url", null);
        number = json.optString("number", null);
        address = json.optString("addr", null);
        icon = json.optString("icon", null);
        packageName = json.optString("packageName", null);
        appName = json.optString("appName", null);
        clip = json.optString("clip", null);
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", String.valueOf(action));
        json.put("service", String.valueOf(service));
        json.put("showType", showType);
        json.put("businessType", businessType);
        json.putOpt("buttonText", buttonText);
        json.putOpt("url", url);
        json.putOpt("number", number);
        json.putOpt("addr", address);
        json.putOpt("icon", icon);
        json.putOpt("packageName", packageName);
        json.putOpt("appName", appName);
        json.putOpt("clip", clip);
        return json;
    }

    @Override
    public boolean doAction(Context context) {
        String target = parent == null ? null : parent.getMatchedWords();
        switch (action) {
            case ClickType.CLICKTYPE_GOTOLINK:
                return !TextUtils.isEmpty(url) && startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            case ClickType.CLICKTYPE_APP:
                return BubbleUtils.openApp(context, packageName, appName);
            case ClickType.CLICKTYPE_PHONE:
            case ClickType.CLICKTYPE_PHONE_NUMBER:
                return !TextUtils.isEmpty(number) && startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
            case ClickType.CLICKTYPE_EMAIL:
                return !TextUtils.isEmpty(url) && startActivity(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + url)));
            case ClickType.CLICKTYPE_ADDRESS_APP:
                String place = TextUtils.isEmpty(address) ? target : address;
                if (TextUtils.isEmpty(place)) {
                    Toast.makeText(context, CommonParams.ROBOT_GOTO_MAP_ERROR, Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(CommonParams.MAP_DATA + Uri.encode(place))))) {
                    return true;
                }
                // 没有地图程序时打开网页地图
                return startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(SmsConfig.getInstance().getMapLink(), Uri.encode(place)))));
            case ClickType.CLICKTYPE_COURIER_SEARCH:
                return !TextUtils.isEmpty(number) && startActivity(context, new Intent(Intent.ACTION_VIEW,
                        Uri.parse(String.format(SmsConfig.getInstance().getCourierAddress(), Uri.encode(number)))));
            case ClickType.CLICKTYPE_COPY_CODE:
                String code = TextUtils.isEmpty(clip) ? target : clip;
                if (TextUtils.isEmpty(code)) {
                    return false;
                }
                BubbleUtils.setClipboard(context, code);
                Toast.makeText(context, CommonParams.COPY_TEXT_TO_CLIPBOARD, Toast.LENGTH_SHORT).show();
                return true;
            default:
                return false;
        }
    }

    static boolean startActivity(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "Action[" + action + "] " + buttonText + (url != null ? " url=" + url : "")
                + (number != null ? " number=" + number : "") + (address != null ? " addr=" + address : "");
    }
}
