/*
 * Loads USSD display settings from a ussd.cfg JSON config, choosing between the copy in app
 * storage and the bundled asset by their embedded timestamps. loadConfig opens the chosen stream,
 * reads it into one string and hands it to parseConfigString and parseConfig. Those write the
 * enable flag, show type, number regex and message rules into static fields that the getters read.
 * The enum has one INSTANCE, but the state is static, so each load replaces it for every caller.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.calrorix.android.contacts.common.util.NovoFileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum UssdConfig {
    INSTANCE;
    private static final String TAG = UssdConfig.class.getSimpleName();
    /**
     * Position of this label in NumberTags.NAMES, or -1 if the label is absent.
     */
    public static final int numberKeywordIndex = Arrays.asList(NumberTags.NAMES).indexOf("高频呼叫号码");

    private static int enabled = 0;
    private static int showType = 0;
    /**
     * Default number pattern, also restored when the config gives an empty rule. It allows an
     * optional area code of up to four digits in optional parentheses, an optional dash, then 5 to
     * 11 digits. Example: "(021)-12345678" matches in full.
     */
    private static String numberRule = "(\\(?[0-9]{0,4}\\)?-?[0-9]{5,11})"; // 用于提取USSD中的号码;
    /**
     * Pairs of rule type and rule text, rebuilt each time msg_parser_rule is parsed.
     */
    private static List<Pair<Integer, String>> msgRules = new ArrayList<>();

    public int getEnabled() {
        return enabled;
    }

    public int getShowType() {
        return showType;
    }

    public List<Pair<Integer, String>> getMsgRules() {
        return msgRules;
    }

    public String getNumberRule() {
        return numberRule;
    }

    /**
     * Each key that is present is written at once, so a config with only some keys still changes
     * those settings yet returns false. True needs all four keys. Negative enable or show_type
     * values are stored as 0.
     */
    private boolean parseConfig(JSONObject jo) {
        boolean tag1Parsed = false, tag2Parsed = false, tag3Parsed = false, tag4Parsed = false;
        try {
            if (null == jo) {
                return false;
            }

            if (jo.has("enable")) {
                int enable = jo.getInt("enable");
                enabled = enable > 0 ? enable : 0;
                tag1Parsed = true;
            }

            if (jo.has("show_type")) {
                int showTypeParam = jo.getInt("show_type");
                showType = showTypeParam > 0 ? showTypeParam : 0;
                tag2Parsed = true;
            }

            if (jo.has("num_parser_rule")) {
                String onDefaultValue = jo.getString("num_parser_rule");
                numberRule = TextUtils.isEmpty(onDefaultValue) ?
                        "(\\(?[0-9]{0,4}\\)?-?[0-9]{5,11})"
                        : onDefaultValue;
                tag3Parsed = true;
            }

            if (jo.has("msg_parser_rule")) {
                JSONArray array = jo.getJSONArray("msg_parser_rule");//rules are JSONObjects;
                parseMsgRules(array);
                tag4Parsed = true;
            }

            Log.d(TAG, "USSD enable : " + enabled + " " +
                    "USSD type " + showType +
                    " USSD Num rule = " + numberRule +
                    "USSD Msg rules = " + msgRules.size());
            return tag1Parsed && tag2Parsed && tag3Parsed && tag4Parsed;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Existing rules are cleared first, and entries missing rule or type are skipped. A non-object
     * entry throws, which leaves the rules parsed so far and makes parseConfig return false.
     */
    private void parseMsgRules(JSONArray array) throws JSONException {
        if (!msgRules.isEmpty()) {
            msgRules.clear();
        }
        if (null == array) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.getJSONObject(i);
            if (null != jo &&
                    jo.has("rule") &&
                    jo.has("type")) {
                msgRules.add(Pair.create(jo.getInt("type"),
                        jo.getString("rule")));
            }
        }
    }


    /**
     * Empty text or invalid JSON gives false without touching the current settings.
     */
    private boolean parseConfigString(String config) {
        try {
            if (TextUtils.isEmpty(config)) {
                return false;
            }
            JSONObject jo = new JSONObject(config);
            return parseConfig(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only when a config was read and parsed with all four keys. A failure before
     * parsing leaves the previous settings in place.
     */
    public boolean loadConfig(Context context) {
        Log.d(TAG, "OPEN USSD.");
        if (null == context) {
            return false;
        }
        InputStream in = openConfigStream(context);
        if (null == in) {
            return false;
        }
        BufferedReader bf = new BufferedReader(new InputStreamReader(in));
        if (null == bf) {
            return false;
        }
        String config = "";
        try {
            String line = bf.readLine();
            while (line != null) {
                line = bf.readLine();
                config += line;
            }
            if (TextUtils.isEmpty(config)) {
                return false;
            }
            return parseConfigString(config);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream on every path after it was opened, including the
            // early return inside the try block.
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Uses the stored file only when its timestamp is strictly greater than the asset's. With
     * equal stamps, a missing file or any error, the asset is used. Example: file stamp 200
     * against asset stamp 100 opens the file, while 100 against 100 opens the asset. The result is
     * null if the asset cannot be opened either.
     */
    private InputStream openConfigStream(Context context) {
        InputStream in = null;
        File f = new File(context.getFilesDir().getAbsolutePath() + File.separator + "ussd.cfg");
        if (!f.exists()) {
            Log.d(TAG, "COPY USSD FROM ASSETS.");
            try {
                in = context.getAssets().open("ussd.cfg");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            try {
                if (getFileTimestamp(context) > getAssetTimestamp(context)) {
                    Log.d(TAG, "COPY USSD FROM FILE.");
                    in = new FileInputStream(f);
                } else {
                    in = context.getAssets().open("ussd.cfg");
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    in = context.getAssets().open("ussd.cfg");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return in;
    }

    /**
     * Returns 0 when the stored file cannot be opened.
     */
    private long getFileTimestamp(Context context) {
        InputStream filein = null;
        try {
            filein = context.openFileInput("ussd.cfg");
        } catch (Exception e) {
        }

        if (filein != null) {
            return NovoFileUtil.readTimestampFromStream(filein);
        }
        return 0;
    }
    /**
     * Returns 0 when the asset is missing or its stamp cannot be read, so a stored file with a
     * positive stamp wins.
     */
    private long getAssetTimestamp(Context context) {
        try {
            InputStream assetIn = context.getAssets().open("ussd.cfg");
            return NovoFileUtil.readTimestampFromStream(assetIn);
        } catch (Exception e) {
            return 0;
        }
    }
}
