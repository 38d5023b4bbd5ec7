/*
 * Defines a bubble action that opens an app and carries its id, rating, package file, size, texts,
 * fee and picture list. fromJSON builds one from a JSON string and toJSON writes it back on top of
 * the parent's JSON. doAction opens the app through BubbleUtils and may copy a clip to the
 * clipboard.
 */
package com.calrorix.android.data.bubbleAction;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.sdk.bubble.BubbleUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppAction extends CommonAction {
    /**
     * JSON keys are matched case-sensitively, so the picture list is read only under the
     * upper-case key.
     */
    private final static String APP_ID = "id";
    private final static String APP_STAR = "star";
    private final static String APP_APK = "apk";
    private final static String APP_SIZE = "size";
    private final static String APP_INTRO = "intro";
    private final static String APP_DESCRIBE = "describe";
    private final static String APP_FEE = "fee";
    private final static String APP_PIC = "PIC";

    /**
     * These defaults stay when fromJSON finds no matching key, and appPIC stays null unless a
     * non-empty array is read.
     */
    public String appId = "";
    public int appStar = 0;
    public String appApk = "";
    public String appSize = "";
    public String appIntro = "";
    public String appDescribe = "";
    public int appFee = 0;
    public String[] appPIC;

    public AppAction(BubbleEntity  bubbleEntity) {
        super(bubbleEntity);
        // This is assigned after super(...), so it replaces any action code the parent constructor
        // sets.
        this.action = 6;
    }

    public AppAction(BubbleEntity  bubbleEntity, String jsonStr) throws JSONException {
        super(bubbleEntity, jsonStr);
        this.action = 6;
    }

    /**
     * The string is parsed twice: once here for the app fields, and once by the two-argument
     * constructor, which hands it to the parent. Each key is read only when present. getInt throws
     * JSONException if a value can't be read as a number, and that exception reaches the caller.
     */
    public static CommonAction fromJSON(BubbleEntity bubbleEntity, String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        AppAction action = new AppAction (bubbleEntity, jsonStr);
        if (json.has(APP_ID)) {
            action.appId = json.getString(APP_ID);
        }
        if (json.has(APP_STAR)) {
            action.appStar = json.getInt(APP_STAR);
        }
        if (json.has(APP_APK)) {
            action.appApk = json.getString(APP_APK);
        }
        if (json.has(APP_SIZE)) {
            action.appSize = json.getString(APP_SIZE);
        }
        if (json.has(APP_INTRO)) {
            action.appIntro = json.getString(APP_INTRO);
        }
        if (json.has(APP_DESCRIBE)) {
            action.appDescribe = json.getString(APP_DESCRIBE);
        }
        if (json.has(APP_FEE)) {
            action.appFee = json.getInt(APP_FEE);
        }
        if (json.has(APP_PIC)) {
            JSONArray appPICJSONAry = json.getJSONArray(APP_PIC);
            // An empty array leaves appPIC null rather than zero-length; for example, "PIC": []
            // gives null, which toJSON then skips.
            if (appPICJSONAry != null && appPICJSONAry.length() > 0) {
                action.appPIC = new String[appPICJSONAry.length()];
                for (int index = 0; index < appPICJSONAry.length(); index ++) {
                    action.appPIC[index] = appPICJSONAry.getString(index);
                }
            }
        }

        return action;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        // Building starts from the parent's object, so the shared fields are included. Empty
        // strings are left out, so they read back as the empty defaults.
        JSONObject json = super.toJSON();
        if (!TextUtils.isEmpty(appId)) {
            json.put(APP_ID, appId);
        }
        // Star and fee are always written, even when they are 0, unlike the string fields.
        json.put(APP_STAR, appStar);
        if (!TextUtils.isEmpty(appApk)) {
            json.put(APP_APK, appApk);
        }
        if (!TextUtils.isEmpty(appSize)) {
            json.put(APP_SIZE, appSize);
        }
        if (!TextUtils.isEmpty(appIntro)) {
            json.put(APP_INTRO, appIntro);
        }
        if (!TextUtils.isEmpty(appDescribe)) {
            json.put(APP_DESCRIBE, appDescribe);
        }
        json.put(APP_FEE, appFee);
        if (appPIC != null && appPIC.length > 0) {
            JSONArray array = new JSONArray();
            for (String CarouselItem : appPIC) {
                array.put(CarouselItem);
            }
            json.put(APP_PIC, array);
        }
        return json;
    }


    @Override
    public boolean doAction(Context context) {
        BubbleUtils.openApp(context, packageName, appName);
        if(!TextUtils.isEmpty(clip)) {
            BubbleUtils.setClipboard(context, clip);
            if (!TextUtils.isEmpty(packageName) && packageName.contains("tencent")) {
                Toast.makeText(context, "商家名复制至剪贴板，请在微信公众号中搜索", Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    @Override
    public String toString() {
        // Builds debug text that joins the button text, every app field and the action code,
        // separated by spaces.
        StringBuilder sb = new StringBuilder();
        sb.append("buttonText: ").append(buttonText).append(" ").append(
                this.appId).append(" ").append(this.appStar).append(" ").append(this.appApk).append(" ").append(
                this.appSize).append(" ").append(this.appIntro).append(" ").append(this.appDescribe).append(" ").append(
                this.appFee).append(" ").append(this.appPIC).append(" ").append(
                " Action:").append(action);
        return sb.toString();
    }
}
