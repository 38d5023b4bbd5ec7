/*
 * Turns a card's formatted type, sign and field map into a list of bubbles, each carrying one
 * CommonAction parsed from a JSON string. getBubbles checks the type against three code tables
 * and, for each match, calls the builder for map navigation, car service or app launch, in that
 * order. The map builder reads the first non-empty address field through getFirstDataValue and
 * getDataValue. jsonText escapes values placed inside the JSON string literals.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.CommonAction;
import com.calrorix.android.smscard.CardBase;
import com.calrorix.android.smscard.CardBaseAppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelBubbleProvider extends BubbleProviderBase {
    private static String[] addressKeys = {"地址", "酒店地址", "酒店名"};
    private static String[] mapTypes = {"09FF24FF", "09FF50FF", "09FF1BFF", "09FF23FF"};
    /**
     * Holds the same codes as mapTypes, so any card whose type matches for a map bubble is also
     * offered a car bubble.
     */
    private static String[] carTypes = {"09FF24FF", "09FF50FF", "09FF1BFF", "09FF23FF"};

    private static String[] appTypes = {"09FFA9FF",
            "09FF24FF", "09FF1EFF",
            "09FF1DFF", "09FF50FF", "09FF1AFF", "09FF1BFF",
            "09FFFFFF"};
    
    @Override
    public List<BubbleEntity> getBubbles(CardBase cardBase) {
        List<BubbleEntity> bubbles = new ArrayList<BubbleEntity>();
        // cardBase is dereferenced at once, so a null card throws a NullPointerException rather
        // than yielding an empty list.
        String sign = cardBase.getSign();

        if (Arrays.asList(mapTypes).contains(cardBase.getFormattedType())) {
            // 地图导航
            BubbleEntity bubble = buildMapBubble(cardBase);
            if (bubble != null) {
                bubbles.add(bubble);
            }
        }

        if (Arrays.asList(carTypes).contains(cardBase.getFormattedType())) {
            // 用车服务
            BubbleEntity bubble = buildCarBubble(cardBase);
            if (bubble != null) {
                bubbles.add(bubble);
            }
        }

        // The app bubble needs both a non-null sign and a type in appTypes, and the app info
        // looked up by sign must have exactly three entries. Those entries are used by position as
        // the button text, the package name and the appName value.
        if (sign != null && Arrays.asList(appTypes).contains(cardBase.getFormattedType())) {
            List<String> appInfo;
            appInfo = CardBaseAppInfo.getAppInfo(sign);
            
            if (appInfo != null && 3 == appInfo.size()) {
                BubbleEntity bubble = buildAppBubble(cardBase, appInfo.get(0), appInfo.get(1), appInfo.get(2));
                if (bubble != null) {
                    bubbles.add(bubble);
                }
            }
        }

        return bubbles;
    }

    private BubbleEntity buildMapBubble(CardBase cardBase) {
        // Keys are tried in order, so the address field wins over the hotel address, which wins
        // over the hotel name.
        String poi = getFirstDataValue(cardBase, addressKeys);

        if (TextUtils.isEmpty(poi)) {
            return null;
        }

        BubbleEntity bubbleEntity = new BubbleEntity();
        bubbleEntity.setMatchedWords(poi);
        bubbleEntity.setShowType(1);
        bubbleEntity.setId("-11");

        try {
            // The escaped point of interest fills the addr field, and the unescaped text is also
            // set as the matched words.
            String actionStr = String.format("{\"buttonText\":\"地图导航\",\"action\":\"10\",\"icon\":\"http://img.vendor.example/2015/08/31/8e4a7206fdecb01b28291b841ff9c42e_60X60.png\",\"addr\":\"%s\"}", jsonText(poi));
            CommonAction action = new CommonAction(bubbleEntity, actionStr);
            bubbleEntity.addAction(action);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bubbleEntity;
    }

    private BubbleEntity buildCarBubble(CardBase cardBase) {
        if (cardBase == null) {
            return null;
        }

        BubbleEntity bubbleEntity = new BubbleEntity();
        bubbleEntity.setShowType(1);
        bubbleEntity.setId("-11");

        try {

            String url = ServiceUrls.getInstance().getCarServiceUrl();
            String actionStr = String.format("{\"buttonText\":\"用车服务\",\"action\":\"3\",\"service\":\"2\",\"icon\":\"http://img.vendor.example/2015/06/25/5e78c54d33f54c7b7e24412d9726f4e4_60X60.png\",\"url\":\"%s\"}", url);
            CommonAction action = new CommonAction(bubbleEntity, actionStr);
            bubbleEntity.addAction(action);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bubbleEntity;
    }

    private BubbleEntity buildAppBubble(CardBase cardBase, String appName, String packageName, String keyWord) {
        if (cardBase == null) {
            return null;
        }

        BubbleEntity bubbleEntity = new BubbleEntity();
        bubbleEntity.setShowType(1);
        bubbleEntity.setId("-11");

        try {
            String actionStr = String.format("{\"buttonText\":\"%s\",\"action\":\"6\",\"icon\":\"wdjimg.com/mms/icon/v1/1/37/07914ce1ad3255051fca815511541371_68_68\",\"packageName\":\"%s\",\"appName\":\"%s\"}", jsonText(appName), jsonText(packageName), jsonText(keyWord));
            CommonAction action = new CommonAction(bubbleEntity, actionStr);
            bubbleEntity.addAction(action);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bubbleEntity;
    }

    private String getDataValue(CardBase cardBase, String dataName) {
        if (cardBase == null) {
            return null;
        }

        Map<String, String> allData = cardBase.getAllData();
        String dataValue = null;

        // Missing keys and empty values both become null, so callers need only a null check.
        if (allData != null && allData.size() > 0 && allData.containsKey(dataName)) {
            dataValue = allData.get(dataName);
        }

        if (TextUtils.isEmpty(dataValue)) {
            return null;
        } else {
            return dataValue;
        }
    }

    private String getFirstDataValue(CardBase cardBase, String[] dataNames) {
        for (String name : dataNames) {
           String value = getDataValue(cardBase, name);
            if (value != null) {
                return value;
            }
        }

        return null;
    }

    /**
     * JSONObject.quote escapes the text and wraps it in quotes; the outer quotes are cut off
     * because the format strings already supply them, so the input a"b gives a\"b. A null value
     * stays null, which String.format prints as the text null.
     */
    private static String jsonText(String value) {
        if (value == null) {
            return null;
        }
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

}
