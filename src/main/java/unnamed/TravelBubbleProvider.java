/*
 * Builds bubbles for travel cards from their formatted type, sign and field map. getBubbles tests
 * the type against five code tables and adds, in order, flight-status, hotel-booking,
 * travel-guide, airport-pickup and app-launch bubbles, skipping any builder that returns null. The
 * flight, hotel and guide builders read the flight or arrival-place field straight from
 * getAllData, and the guide builder first maps the arrival place to a city through
 * TedAirportHelper. jsonText escapes values placed inside the JSON action strings.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.CommonAction;
import com.calrorix.android.smscard.CardBase;
import com.calrorix.android.smscard.CardBaseAppInfo;
import com.calrorix.sdk.utils.TedAirportHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelBubbleProvider extends BubbleProviderBase {
    /**
     * The flight table lacks 07FF8CFF, which the guide, hotel and pickup tables contain, so that
     * type gets those three bubbles but no flight bubble.
     */
    private static String[] flightTypes = {"07FF49FF", "07FF43FF",
            "07FF97FF", "07FFA8FF", "07FF37FF", "07FF0AFF",
            "07FF87FF", "070488FF", "07FF80FF", "070442FF",
            "070449FF", "07FF48FF", "070448FF", "070443FF",
            "070497FF", "07FF88FF", "070387FF", "070487FF",
            "07040AFF", "07FF74FF", "070474FF", "070437FF"};
    private static String[] guideTypes = {"07FF49FF", "07FF43FF",
            "07FF97FF", "07FFA8FF", "07FF37FF", "07FF0AFF",
            "07FF87FF", "070488FF", "07FF80FF", "070442FF",
            "070449FF", "07FF48FF", "070448FF", "070443FF",
            "070497FF", "07FF88FF", "070387FF", "070487FF",
            "07040AFF", "07FF74FF", "070474FF", "07FF8CFF", "070437FF"};

    private static String[] hotelTypes = {"07FF49FF", "07FF43FF",
            "07FF97FF", "07FFA8FF", "07FF37FF", "07FF0AFF",
            "07FF87FF", "070488FF", "07FF80FF", "070442FF",
            "070449FF", "07FF48FF", "070448FF", "070443FF",
            "070497FF", "07FF88FF", "070387FF", "070487FF",
            "07040AFF", "07FF74FF", "070474FF", "07FF8CFF", "070437FF"};

    private static String[] pickupTypes = {"07FF49FF", "07FF43FF",
            "07FF97FF", "07FFA8FF", "07FF37FF", "07FF0AFF",
            "07FF87FF", "070488FF", "07FF80FF", "070442FF",
            "070449FF", "07FF48FF", "070448FF", "070443FF",
            "070497FF", "07FF88FF", "070387FF", "070487FF",
            "07040AFF", "07FF74FF", "070474FF", "07FF8CFF", "070437FF"};

    /**
     * None of these codes appears in the other four tables, so an app bubble never comes with
     * flight, hotel, guide or pickup bubbles.
     */
    private static String[] appTypes = {"07FFA7FF",
            "07FF46FF", "07FF45FF",
            "07FF36FF", "07FFFFFF", "070436FF"};
    /**
     * The list views are built once per instance, so each getBubbles call reuses them instead of
     * wrapping the arrays again.
     */
    private List<String> flightTypeList = Arrays.asList(flightTypes);
    private List<String> guideTypeList = Arrays.asList(guideTypes);
    private List<String> hotelTypeList = Arrays.asList(hotelTypes);
    private List<String> pickupTypeList = Arrays.asList(pickupTypes);

    @Override
    public List<BubbleEntity> getBubbles(CardBase cardBase) {
        List<BubbleEntity> bubbles = new ArrayList<BubbleEntity>();
        // cardBase is dereferenced straight away, so passing null throws a NullPointerException.
        String sign = cardBase.getSign();

        if (flightTypeList.contains(cardBase.getFormattedType())) {
            // 航班动态
            BubbleEntity bubble = buildFlightBubble(cardBase);
            if (bubble != null) {
                bubbles.add(bubble);
            }
        }

        // The hotel-booking bubble depends only on the type and the arrival place, not on whether
        // a flight bubble was made.
        if (hotelTypeList.contains(cardBase.getFormattedType())) {
            // 酒店预订
            BubbleEntity bubble = buildHotelBubble(cardBase);
            if (bubble != null) {
                bubbles.add(bubble);
            }
        }

        if (guideTypeList.contains(cardBase.getFormattedType())) {
            // 攻略
            BubbleEntity bubble = buildGuideBubble(cardBase);
            if (bubble != null) {
                bubbles.add(bubble);
            }
        }

        if (pickupTypeList.contains(cardBase.getFormattedType())) {
            // 接送机
            BubbleEntity bubble = buildPickupBubble(cardBase);
            if (bubble != null) {
                bubbles.add(bubble);
            }
        }

        // The app bubble needs a non-null sign, a type in appTypes, and app info of exactly three
        // entries, which are used by position as the button text, the package name and the appName
        // value.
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

    private BubbleEntity buildFlightBubble(CardBase cardBase) {
        Map<String, String> allData = cardBase.getAllData();
        
        // Only needs the flight key to be present. Its value is used as the matched words and,
        // escaped, as the flightno query value.
        if (allData != null && allData.size() > 0 && allData.containsKey("航班")) {
            String matchedWords = allData.get("航班");
            // The flight-status address comes from the ServiceUrls singleton.
            String url = ServiceUrls.getInstance().getFlightStatusUrl();

            String actionStr = String.format("{\"buttonText\":\"航班动态\",\"action\":\"3\",\"icon\":\"http://img.vendor.example/2015/06/25/5e78c54d33f54c7b7e24412d9726f4e4_60X60.png\",\"url\":\"%s?flightno=%s\"}", url, jsonText(matchedWords));

            BubbleEntity bubbleEntity = new BubbleEntity();
            bubbleEntity.setId("-11");
            bubbleEntity.setShowType(1);
            bubbleEntity.setMatchedWords(matchedWords);

            try {
                bubbleEntity.addAction(new CommonAction(bubbleEntity, actionStr));
            } catch (JSONException e) {
                e.printStackTrace();
                bubbleEntity = null;
            }

            return bubbleEntity;

        } else {
            return null;
        }
    }

    private BubbleEntity buildHotelBubble(CardBase cardBase) {
        Map<String, String> allData = cardBase.getAllData();
        
        // Keyed on the arrival place, which fills the city query value; no matched words are set
        // on this bubble.
        if (allData != null && allData.size() > 0 && allData.containsKey("到达地")) {
            String matchedWords = allData.get("到达地");
            String url = ServiceUrls.getInstance().getHotelBookingUrl();

            String actionStr = String.format("{\"buttonText\":\"酒店预订\",\"action\":\"3\",\"icon\":\"http://img.vendor.example/2015/06/25/5e78c54d33f54c7b7e24412d9726f4e4_60X60.png\",\"url\":\"%s?city=%s&bd_source=tdx\"}", url, jsonText(matchedWords));

            BubbleEntity bubbleEntity = new BubbleEntity();
            bubbleEntity.setId("-11");
            bubbleEntity.setShowType(1);

            try {
                bubbleEntity.addAction(new CommonAction(bubbleEntity, actionStr));
            } catch (JSONException e) {
                e.printStackTrace();
                bubbleEntity = null;
            }

            return bubbleEntity;
        } else {
            return null;
        }
    }

    private BubbleEntity buildGuideBubble(CardBase cardBase) {
        Map<String, String> allData = cardBase.getAllData();

        if (allData != null && allData.size() > 0 && allData.containsKey("到达地")) {
            String matchedWords = allData.get("到达地");
            // The arrival place is looked up with TedAirportHelper. When an entity comes back, its
            // city replaces the raw text; otherwise the raw arrival text is kept.
            TedAirportHelper.PlaneTicketInfoParseEntity entity = TedAirportHelper.getInstance().getPlaneTicketInfoParseEntity(matchedWords);
            if (entity != null) {
                matchedWords = entity.city;
            }

            // Checked after the lookup because the replacement city, or the raw value, may be
            // empty.
            if (TextUtils.isEmpty(matchedWords)) {
                return null;
            }

            String url = ServiceUrls.getInstance().getTravelGuideUrl();

            // The same escaped city fills both the button text before the guide word and the q
            // query value; e.g. city C gives the button 'C攻略'.
            String actionStr = String.format("{\"buttonText\":\"%s攻略\",\"action\":\"3\",\"icon\":\"http://img.vendor.example/2015/06/25/5e78c54d33f54c7b7e24412d9726f4e4_60X60.png\",\"url\":\"%s?q=%s&bd_source=tdx\"}", jsonText(matchedWords), url, jsonText(matchedWords));

            BubbleEntity bubbleEntity = new BubbleEntity();
            bubbleEntity.setId("-11");
            bubbleEntity.setShowType(1);
            bubbleEntity.setMatchedWords(matchedWords);

            try {
                bubbleEntity.addAction(new CommonAction(bubbleEntity, actionStr));
            } catch (JSONException e) {
                e.printStackTrace();
                bubbleEntity = null;
            }

            return bubbleEntity;
        } else {
            return null;
        }
    }

    private BubbleEntity buildPickupBubble(CardBase cardBase) {
        // Needs no card data, so it yields a bubble for each matching type unless CommonAction
        // throws.
        BubbleEntity bubbleEntity = new BubbleEntity();
        bubbleEntity.setId("-11");
        bubbleEntity.setShowType(1);

        try {
            String url = ServiceUrls.getInstance().getAirportTransferUrl();

            String actionStr = String.format("{\"buttonText\":\"接送机服务\",\"service\":\"2\",\"action\":\"3\",\"icon\":\"http://img.vendor.example/2015/06/25/5e78c54d33f54c7b7e24412d9726f4e4_60X60.png\",\"url\":\"%s?bd_source=tdx\"}", url);

            bubbleEntity.addAction(new CommonAction(bubbleEntity, actionStr));
        } catch (JSONException e) {
            e.printStackTrace();
            bubbleEntity = null;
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
        // Here the app name is also set as the matched words.
        bubbleEntity.setMatchedWords(appName);

        try {
            String actionStr = String.format("{\"buttonText\":\"%s\",\"action\":\"6\",\"icon\":\"wdjimg.com/mms/icon/v1/1/37/07914ce1ad3255051fca815511541371_68_68\",\"packageName\":\"%s\",\"appName\":\"%s\"}", jsonText(appName), jsonText(packageName), jsonText(keyWord));
            CommonAction action = new CommonAction(bubbleEntity, actionStr);
            bubbleEntity.addAction(action);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bubbleEntity;
    }

    /**
     * JSONObject.quote escapes the value and wraps it in quotes. The outer pair is cut off because
     * the format strings supply their own, so a"b becomes a\"b. Null stays null, and String.format
     * prints it as null.
     */
    private static String jsonText(String value) {
        if (value == null) {
            return null;
        }
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }
}
