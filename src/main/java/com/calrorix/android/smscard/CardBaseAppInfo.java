/*
 * Turns a sender or account label from a message into a fixed app name, an Android package name
 * and a display name. `getText` looks the label up exactly in a static alias table.
 * `getPackageName` and `getAppName` then test that name by substring in one shared order, so the
 * first match wins. `getAppInfo` chains the three calls and gathers the results into a list.
 */
package com.calrorix.android.smscard;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardBaseAppInfo {

    /**
     * Each name constant is used as a substring to match against the values of `appInfoMap`, and
     * each is paired with the package constant below it.
     */
    private static String HUAZHU_HOTEL = "华住酒店";
    private static String HUAZHU_PACKAGENAME = "com.htinns";
    private static String TONGCHENG_HOTEL = "同程旅游";
    private static String TONGCHENG_PACKAGENAME = "com.tongcheng.android";
    private static String QUNAER_HOTEL = "去哪儿";
    private static String QUNAER_PACKAGENAME = "com.Qunar";
    private static String YILONG_HOTEL = "艺龙酒店";
    private static String YILONG_PACKAGENAME = "com.elong.hotel.ui";
    private static String MEITUAN_HOTEL = "美团酒店";
    private static String MEITUAN_PACKAGENAME = "com.sankuai.hotel";
    private static String XIECHENG_HOTEL = "携程旅行";
    private static String XIECHENG_PACKAGENAME = "ctrip.android.view";
    private static String ALI_HOTEL = "阿里旅行";
    private static String ALI_PACKAGENAME = "com.taobao.trip";
    private static String TUNIU_HOTEL  = "途牛旅游";
    private static String TUNIU_PACKAGENAME = "tuniu.app.ui";


    /**
     * Keys are matched exactly and by case, which is why "el" and "EL" are both listed. Every
     * value contains one of the name constants above, so each known label also resolves to a
     * package and a display name.
     */
    private static Map<String,String> appInfoMap = new HashMap<String, String>(){{
        put("华住酒店", "华住酒店");
        put("华住酒店集团", "华住酒店");
        put("同程", "同程旅游");
        put("同程网", "同程旅游");
        put("同程旅游", "同程旅游");
        put("去哪儿网", "去哪儿");
        put("艺龙", "艺龙酒店");
        put("el", "艺龙酒店");
        put("EL", "艺龙酒店");
        put("艺龙旅行网", "艺龙酒店");
        put("美团网", "美团酒店");
        put("XC", "携程旅行");
        put("携程", "携程旅行");
        put("携程网", "携程旅行");
        put("阿里旅行·去啊", "阿里旅行");
        put("淘宝旅行", "阿里旅行");
        put("途牛", "途牛旅游");
        put("途牛旅游网", "途牛旅游");
    }};

    public static String getText(String account){


        if (!TextUtils.isEmpty(account)){
            // An unknown label gives null here, but empty input gives "", so callers must handle
            // both.
            return appInfoMap.get(account);
        }else {
            return "";
        }

    }

    public static String getPackageName(String appName){

        if (!TextUtils.isEmpty(appName)){
            // The branches are checked in a fixed order and the first constant contained in the
            // name wins. A name that held two constants would get the package of the earlier one.
            if (appName.contains(HUAZHU_HOTEL)){
                return HUAZHU_PACKAGENAME;
            }else if (appName.contains(TONGCHENG_HOTEL)){
                return TONGCHENG_PACKAGENAME;
            }else if (appName.contains(QUNAER_HOTEL)){
                return QUNAER_PACKAGENAME;
            }else if (appName.contains(YILONG_HOTEL)){
                return YILONG_PACKAGENAME;
            }else if (appName.contains(MEITUAN_HOTEL)){
                return MEITUAN_PACKAGENAME;
            }else if (appName.contains(XIECHENG_HOTEL)){
                return XIECHENG_PACKAGENAME;
            }else if (appName.contains(ALI_HOTEL)){
                return ALI_PACKAGENAME;
            }else if (appName.contains(TUNIU_HOTEL)){
                return TUNIU_PACKAGENAME;
            }else {
                return "";
            }
        }else {
            return "";
        }

    }

    public static String getAppName(String name){

        if (!TextUtils.isEmpty(name)){
            // The order of checks is the same as in `getPackageName`, so the package and the
            // display name chosen for one input stay paired.
            if (name.contains(HUAZHU_HOTEL)){
                return "华住";
            }else if (name.contains(TONGCHENG_HOTEL)){
                return "同程旅游";
            }else if (name.contains(QUNAER_HOTEL)){
                return "去哪儿旅行";
            }else if (name.contains(YILONG_HOTEL)){
                return "艺龙酒店";
            }else if (name.contains(MEITUAN_HOTEL)){
                return "美团酒店";
            }else if (name.contains(XIECHENG_HOTEL)){
                return "携程旅行";
            }else if (name.contains(ALI_HOTEL)){
                return "阿里旅行-去啊";
            }else if (name.contains(TUNIU_HOTEL)){
                return "途牛旅游";
            }else {
                return "";
            }
        }else {
            return "";
        }

    }

    public static List<String> getAppInfo(String text){

        List<String> list = new ArrayList<>();

        if (TextUtils.isEmpty(text)){
            // Empty input gives null, while an unknown label gives an empty list.
            return null;
        }
        // From here on, `text` is the table's value rather than the raw label. For example, "XC"
        // becomes its mapped name before the other two lookups.
        text = getText(text);
        if (text != null && text.length() > 0){
            // With the current table, a known label yields three entries in order: name, package,
            // display name.
            list.add(text);
            String packageName = getPackageName(text);
            if (packageName != null && packageName.length() > 0){
                list.add(packageName);
            }
            String appName = getAppName(text);
            if (appName != null && appName.length() > 0){
                list.add(appName);
            }
        }

        return list;

    }

}
