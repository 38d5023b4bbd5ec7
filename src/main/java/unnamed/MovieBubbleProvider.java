/*
 * For cards whose formatted type is in one code table, builds up to three bubbles in order: map
 * navigation to the cinema, a movie-review link and car service. Each builder returns null when
 * its input is missing, and getBubbles adds only non-null results. Field lookups go through
 * getFirstDataValue and getDataValue, which treat empty values as absent, and jsonText escapes
 * text placed in the JSON action strings.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.CommonAction;
import com.calrorix.android.smscard.CardBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieBubbleProvider extends BubbleProviderBase {
    /**
     * Cinema address is tried before cinema name; the first non-empty one becomes the map target.
     */
    private static String[] addressKeys = {"影院地址", "电影院"};
    private static String movieNameKey = "电影名";
    private static String[] typeCodes = {"03FF12FF", "03FF11FF", "030211FF", "03FF14FF", "03FF34FF", "030214FF"};

    @Override
    public List<BubbleEntity> getBubbles(CardBase cardBase) {
        List<BubbleEntity> bubbles = new ArrayList<BubbleEntity>();

        // All three bubbles share this single type check, and a null cardBase throws here before
        // any builder runs.
        if (Arrays.asList(typeCodes).contains(cardBase.getFormattedType())) {
            // 地图导航
            BubbleEntity mapBubble = buildMapBubble(cardBase);
            if (mapBubble != null) {
                bubbles.add(mapBubble);
            }

            // 影评
            String movieName = getDataValue(cardBase, movieNameKey);
            // A missing or empty movie name arrives as null, which makes buildReviewBubble return
            // null and skips that bubble.
            BubbleEntity reviewBubble = buildReviewBubble(cardBase, movieName);
            if (reviewBubble != null) {
                bubbles.add(reviewBubble);
            }

            // 用车服务
            BubbleEntity carBubbble = buildCarBubble(cardBase);
            if (carBubbble != null) {
                bubbles.add(carBubbble);
            }
        }

        return bubbles;
    }

    private BubbleEntity buildMapBubble(CardBase cardBase) {
        String poi = getFirstDataValue(cardBase, addressKeys);

        if (TextUtils.isEmpty(poi)) {
            return null;
        }

        BubbleEntity bubbleEntity = new BubbleEntity();
        bubbleEntity.setMatchedWords(poi);
        bubbleEntity.setShowType(1);
        bubbleEntity.setId("-11");

        try {
            String actionStr = String.format("{\"buttonText\":\"地图导航\",\"action\":\"10\",\"icon\":\"http://img.vendor.example/2015/08/31/8e4a7206fdecb01b28291b841ff9c42e_60X60.png\",\"addr\":\"%s\"}", jsonText(poi));
            CommonAction action = new CommonAction(bubbleEntity, actionStr);
            bubbleEntity.addAction(action);
        } catch (JSONException e) {
            // If CommonAction rejects the JSON, the bubble is kept without an action.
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
            // The car-service address comes from the ServiceUrls singleton and goes into the url
            // field as returned.
            String url = ServiceUrls.getInstance().getCarServiceUrl();
            String actionStr = String.format("{\"buttonText\":\"用车服务\",\"action\":\"3\",\"service\":\"2\",\"icon\":\"http://img.vendor.example/2015/06/25/5e78c54d33f54c7b7e24412d9726f4e4_60X60.png\",\"url\":\"%s\"}", url);
            CommonAction action = new CommonAction(bubbleEntity, actionStr);
            bubbleEntity.addAction(action);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bubbleEntity;
    }

    private BubbleEntity buildReviewBubble(CardBase cardBase, String movieName) {
        // Needs a movie name. The name is escaped for JSON only and placed in the search_text
        // query parameter after the review service address.
        if (cardBase == null || movieName == null) {
            return null;
        }

        BubbleEntity bubbleEntity = new BubbleEntity();
        bubbleEntity.setShowType(1);
        bubbleEntity.setId("-11");
        
        try {
            String url = ServiceUrls.getInstance().getMovieReviewUrl();
            String actionStr = String.format("{\"buttonText\":\"查看影评\",\"action\":\"3\",\"icon\":\"http://img.vendor.example/2015/06/25/5e78c54d33f54c7b7e24412d9726f4e4_60X60.png\",\"url\":\"%s?search_text=%s&cat=1002#!/i!/ckDefault\"}", url, jsonText(movieName));
            bubbleEntity.addAction(new CommonAction(bubbleEntity, actionStr));
        } catch(JSONException e) {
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

        // Returns null both for a missing key and for an empty value, so a null result always
        // means nothing usable.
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
        // Keys are tried in array order and the first non-null value wins; an empty key array
        // gives null.
        for (String name : dataNames) {
            String value = getDataValue(cardBase, name);
            if (value != null) {
                return value;
            }
        }

        return null;
    }

    /**
     * JSONObject.quote escapes the value and adds surrounding quotes, which are cut off because
     * the format strings provide their own; for the input a"b it yields a\"b.
     */
    private static String jsonText(String value) {
        if (value == null) {
            return null;
        }
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }
}
