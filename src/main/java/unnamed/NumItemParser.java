package unnamed;

import com.calrorix.android.contacts.netparser.model.NumItem;

import org.json.JSONObject;

/**
 * Reads a number's item from the web service's JSON, as the replies, the number cache and the
 * offline dictionary hold it: {"number", "name", "area", "status", "tag", "tag_count"}, where tag is
 * the server's marker (one of NumberTags.NAMES, or any other text) and tag_count how many marked it.
 */
public class NumItemParser {

    public static NumItem parseItem(JSONObject json) {
        NumItem item = new NumItem();
        item.setNumber(json.optString("number", null));
        item.setName(json.optString("name", null));
        item.setArea(json.optString("area", null));
        item.setStatus(json.optInt("status"));
        String tag = json.optString("tag", null);
        if (tag != null) {
            item.setServerMarker(new NumItem.MarkerData(json.optInt("tag_count"), tag, MarkerUtils.getMarkerType(tag)));
        }
        return item;
    }

    /**
     * @param json an item, or an envelope that holds it under "data" (a reply, a cached reply)
     * @return the item, or null when the text is not such JSON
     */
    public static NumItem parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return parseItem(object.has("data") ? object.getJSONObject("data") : object);
        } catch (Exception e) {
            return null;
        }
    }
}
