/*
 * Turns a parsed card into service bubbles: a train timetable link, a hotel booking link, a
 * car-service link or an app-launch button. getBubbles checks the card's formatted type against
 * each code list and calls the matching builder, collecting every non-null bubble in that order.
 * Each builder fills a BubbleEntity and attaches one action made from a JSON template, with link
 * bases taken from the shared ServiceUrls instance. Values inserted into the train, hotel and app
 * templates first pass through jsonEscape.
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

public class ServiceBubbleProvider extends BubbleProviderBase {

    // 火车、酒店和用车服务使用同一组卡片类型
    private static String[] trainCodes = new String[] {"06FF40FF", "06FF89FF", "06FF3DFF", "06FFA4FF", "06FFA6FF", "06FF3FFF"};
    /**
     * The train, hotel and car-service lists hold the same six codes, so a card matching one is
     * offered all three bubbles.
     */
    private static String[] hotelCodes = new String[] {"06FF40FF", "06FF89FF", "06FF3DFF", "06FFA4FF", "06FFA6FF", "06FF3FFF"};
    private static String[] carServiceCodes = new String[] {"06FF40FF", "06FF89FF", "06FF3DFF", "06FFA4FF", "06FFA6FF", "06FF3FFF"};
    /**
     * None of these codes appears in the service lists, so a card's type can qualify for service
     * bubbles or an app bubble, not both.
     */
    private static String[] appCodes = new String[] {"06FF3AFF", "06FF3EFF", "06FF41FF", "06FFA5FF", "06FFFFFF"};

    @Override
    public List<BubbleEntity> getBubbles(CardBase card) {
        List<BubbleEntity> results = new ArrayList<BubbleEntity>();
        // The card is dereferenced here, so it must not be null. BubbleManager filters out null
        // before calling.
        String sign = card.getSign();

        if(Arrays.asList(trainCodes).contains(card.getFormattedType())){
            BubbleEntity trainBubble = buildTrainBubble(card);
            if (trainBubble != null) {
                results.add(trainBubble);
            }
        }

        if(Arrays.asList(hotelCodes).contains(card.getFormattedType())){
            BubbleEntity hotelBubble = buildHotelBubble(card);
            if(hotelBubble != null){
                results.add(hotelBubble);
            }
        }

        if(Arrays.asList(carServiceCodes).contains(card.getFormattedType())){
            BubbleEntity carServiceBubble = buildCarBubble(card);
            if(carServiceBubble != null){
                results.add(carServiceBubble);
            }
        }

        // An app bubble needs both a sign and app info with exactly three entries, read as button
        // text, package name and app name.
        if (sign != null && Arrays.asList(appCodes).contains(card.getFormattedType())) {
            List<String> appInfo = CardBaseAppInfo.getAppInfo(sign);
            if (appInfo != null && appInfo.size() == 3) {
                String buttonText = appInfo.get(0);
                String packageName = appInfo.get(1);
                String appName = appInfo.get(2);
                BubbleEntity bubble = buildAppBubble(card, buttonText, packageName, appName);
                if (bubble != null) {
                    results.add(bubble);
                }
            }
        }

        return results;
    }

    private BubbleEntity buildTrainBubble(CardBase card) {
        String trainNo = getField(card, "车次");
        if (TextUtils.isEmpty(trainNo)) return null;
        // 只取火车号，不要空格或斜杠后的内容
        if (trainNo.split(" ").length > 1 || trainNo.split("/").length > 1) {
            if (trainNo.contains(" ")) {
                trainNo = trainNo.split(" ")[0];
            }
            if (trainNo.contains("/")) {
                trainNo = trainNo.split("/")[0];
            }
        }

        BubbleEntity bubble = new BubbleEntity();
        // The 次 character is removed only from the matched words, so "D301次" matches as "D301"
        // while the action still uses "D301次".
        bubble.setMatchedWords(trainNo.replace("次", ""));
        bubble.setShowType(1);
        bubble.setId("-11");

        try {
            String actionJson = "{\"buttonText\":\"%s时刻表\",\"action\":\"3\",\"icon\":\"http://img.provider.example/2015/06/25/5e78c54d33f54c7b7e24412d9726f4e4_60X60.png\",\"url\":\"%s?un=%s\"}";
            String baseUrl = ServiceUrls.getInstance().getTrainUrl();
            String escapedTrainNo = jsonEscape(trainNo);
            // The train number fills both the button text and the un query parameter.
            String action = String.format(actionJson, escapedTrainNo, jsonEscape(baseUrl), escapedTrainNo);
            bubble.addAction(new CommonAction(bubble, action));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bubble;
    }

    private BubbleEntity buildHotelBubble(CardBase card) {
        String locate = getField(card, "到达地");
        // A card without the arrival-place field gets no hotel bubble.
        if (TextUtils.isEmpty(locate)) return null;

        BubbleEntity bubble = new BubbleEntity();
        bubble.setMatchedWords(locate);
        bubble.setShowType(1);
        bubble.setId("-11");
        try {
            String actionJson = "{\"buttonText\":\"酒店预订\",\"action\":\"3\",\"icon\":\"http://img.provider.example/2015/06/25/5e78c54d33f54c7b7e24412d9726f4e4_60X60.png\",\"url\":\"%s?city=%s&bd_source=tdx\"}";
            String baseUrl = ServiceUrls.getInstance().getHotelUrl();
            // The arrival place becomes the city query parameter after the hotel base URL.
            String hotelAction = String.format(actionJson, jsonEscape(baseUrl), jsonEscape(locate));
            bubble.addAction(new CommonAction(bubble, hotelAction));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bubble;
    }

    private BubbleEntity buildCarBubble(CardBase card) {
        // Reads no card field, so every card of a car-service type gets this bubble, with no
        // matched words set.
        if(card == null) return null;

        BubbleEntity bubble = new BubbleEntity();
        bubble.setShowType(1);
        bubble.setId("-11");
        try {
            String baseUrl = ServiceUrls.getInstance().getCarServiceUrl();
            String actionJson = "{\"buttonText\":\"用车服务\",\"action\":\"3\",\"service\":\"2\",\"icon\":\"http://img.provider.example/2015/06/25/5e78c54d33f54c7b7e24412d9726f4e4_60X60.png\",\"url\":\"%s\"}";
            String carAction = String.format(actionJson, baseUrl);
            bubble.addAction(new CommonAction(bubble, carAction));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bubble;
    }

    private BubbleEntity buildAppBubble(CardBase card, String buttonText, String packageName, String appName) {
        if (card == null) return null;
        BubbleEntity bubble = new BubbleEntity();
        bubble.setShowType(1);
        bubble.setMatchedWords(buttonText);
        bubble.setId("-11");

        try {
            // This template carries package and app names instead of a URL, and uses action 6
            // rather than the 3 used by the link bubbles.
            String actionJson = "{\"buttonText\":\"%s\",\"action\":\"6\",\"icon\":\"wdjimg.com/mms/icon/v1/1/37/07914ce1ad3255051fca815511541371_68_68\",\"packageName\":\"%s\",\"appName\":\"%s\"}";
            String action = String.format(actionJson, jsonEscape(buttonText), jsonEscape(packageName), jsonEscape(appName));
            bubble.addAction(new CommonAction(bubble, action));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bubble;
    }

    private static String jsonEscape(String value) {
        if (value == null) return null;
        // JSONObject.quote wraps the escaped text in double quotes. Dropping the first and last
        // characters leaves only the escaped body, so a"b becomes a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Returns null for a null card, a missing or empty map, an absent key or an empty value, so
     * callers need only one emptiness check.
     */
    private String getField(CardBase card, String key) {
        if (null == card) return null;
        String ret = null;
        Map<String, String> map = card.getAllData();
        if (null != map && map.size() > 0 && map.containsKey(key)) {
            ret = map.get(key);
        }
        return TextUtils.isEmpty(ret) ? null : ret;
    }

}
