/*
 * Parses an SMS into a card with a ServiceRouter built from unpacked parser resources, independent
 * of the rule-based path. Construction prepares the parser directory, copies "parser.zip" from
 * assets when missing or when a newer asset version exists, unzips it, loads the DictionaryLoader,
 * and builds the router. The blacklist is set up last. parseStandalone first checks
 * StandaloneBlackList, then dispatches the SMS. It flattens each recognized field's values to one
 * normalized string and builds a CardBase from the recognition's code, title, subtitle and
 * category. reloadParser rebuilds the router on the SDK's task executor.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calrorix.android.common.update.AssetsVersionCompare;
import com.calrorix.android.contacts.common.util.AssetsHelper;
import com.calrorix.android.core.SmsParserEngine;
import com.calrorix.android.smscard.CardBase;
import com.calrorix.android.smscard.CardbaseFactory;
import com.calrorix.android.utils.TedSDKLog;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class StandaloneCardParser implements CardParser
{
    private static final String logTag = StandaloneCardParser.class.getSimpleName();
    private static StandaloneCardParser instance;
    /**
     * Stays null when no parser.zip is available or construction fails. parseStandalone then
     * returns null for every message.
     */
    ServiceRouter parser;
    Context context;
    /**
     * Needed by both TextConverters. It is only created when the zip exists, so any router build
     * depends on that.
     */
    DictionaryLoader translator;
    private StandaloneBlackList blackList;

    private StandaloneCardParser(Context context)
    {
        // The application context is kept where available, so the singleton does not hold on to a
        // shorter-lived context.
        Context context2 = context.getApplicationContext();
        if (context2 != null) {
            this.context = context2;
        } else {
            this.context = context;
        }

        initParser();
        initBlackList();
    }

    private void initBlackList()
    {
        blackList = StandaloneBlackList.getInstance(context);
        blackList.init();
    }

    private void initParser()
    {
        TedSDKLog.d(logTag, "initParser");
        if (parser != null) {
            return;
        }

        final File path = new File(context.getFilesDir().getAbsolutePath() + "/parser");
        if (!path.exists()) {
            path.mkdirs();
        }

        final File parserZip = new File(context.getFilesDir().getAbsolutePath() + "/parser/parser.zip");
        // The asset copy is refreshed when the unpacked zip is missing or the yellow-bubble asset
        // version is newer. Otherwise the existing file is reused.
        if (!parserZip.exists() || AssetsVersionCompare.isNewVersion(context, AssetsVersionCompare.TYPE_YELLOW_BUBBLE)) {
            AssetsHelper.moveAssetsFile(context, "parser.zip", context.getFilesDir().getAbsolutePath() + "/parser");
        }

        if (parserZip.exists()) {
            // The archive is unzipped on every initialization, even when it was not freshly
            // copied.
            ZipUtil.unzip(context.getFilesDir().getAbsolutePath() + "/parser/parser.zip", path);
            translator = new DictionaryLoader();
            translator.load(context);
            if (parser == null) {
                try {
                    // The router is built for these ten fixed service names. Each value it asks
                    // for is looked up in the dictionary and trimmed.
                    parser = new ServiceRouter("airplane,hotel,train,bank,film,express,electricity,epay,gpurchase,tapwater", context.getFilesDir()
                                    .getAbsolutePath() + "/parser/",
                            new TextConverter() {
                                @Override
                                public String convert(String s)
                                {
                                    String val = translator.query(s).trim();
                                    TedSDKLog.d(logTag, "get: " + s + " Value：" + val);
                                    return val;
                                }
                            });
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static StandaloneCardParser getInstance(Context context)
    {
        if (instance == null) {
            synchronized (StandaloneCardParser.class) {
                if (instance == null) {
                    instance = new StandaloneCardParser(context);
                }
            }
        }
        return instance;
    }

    CardBase parseStandalone(String address, String body)
    {
        if (parser == null) {
            return null;
        }
        // Blocked messages return before any timing or tracing starts.
        if (blackList.isBlocked(address, body)) {
            return null;
        }

        if (DebugConfig.enabled) {
            DebugTrace.beginStandaloneTrace();
        }
        long startTime = System.currentTimeMillis();
        try {
            Recognition recognition = parser.dispatch(address, body);
            // A null or empty result map makes buildCard return null.
            Map<String, String> mapData = toStringMap(recognition.getResults());
            long endTime = System.currentTimeMillis();
            TedSDKLog.d(logTag, " CardBaseStandaloneParser Spend: " + (endTime - startTime) + " (ms)");

            CardBase card = buildCard(mapData, recognition);
            if (card != null) {
                // Only dispatch and flattening are timed, not card building.
                card.standaloneParseTime = endTime - startTime;
            }
            if (DebugConfig.enabled) {
                DebugTrace.endStandaloneTrace();
            }
            return card;
        }
        catch (Exception e) {
            TedSDKLog.d(logTag, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Joins each field's values with single spaces and normalizes the result, in the order of the
     * LinkedHashMap. For example, ["CA", "1234"] becomes "CA 1234". Fields with no values, or
     * whose result is empty or null, are left out, so the map can be empty but not null.
     */
    private Map<String, String> toStringMap(Map<String, RecognizedField> choices)
    {
        if (choices == null || choices.size() <= 0) {
            return null;
        }

        HashMap<String, String> hashMap = new LinkedHashMap<>(choices.size());
        Set<Map.Entry<String, RecognizedField>> entries = choices.entrySet();
        for (Map.Entry<String, RecognizedField> entry : entries) {
            StringBuilder value = new StringBuilder();
            RecognizedField item = entry.getValue();
            if (item == null || item.getValues() == null || item.getValues().size() == 0) {
                continue;
            }

            for (String tmp : item.getValues()) {
                value.append(tmp).append(" ");
            }
            String temp = value.toString();
            if (!TextUtils.isEmpty(temp)) {
                // Removes the trailing space left by the join loop.
                temp = temp.substring(0, temp.length() - 1);
            }

            temp = normalize(temp);
            if (!TextUtils.isEmpty(temp)) {
                hashMap.put(entry.getKey(), temp);
            }
        }
        return hashMap;
    }

    private String normalize(String s)
    {
        // A one-character value is dropped if it is a noise character. Longer values go through
        // both text normalizers.
        if (s.length() == 1) {
            char c = s.charAt(0);
            if (StringNormalizer.isNoiseChar(c)) {
                s = null;
            }
        } else {
            s = StringNormalizer.normalizeText(s);
            s = CardRule.cleanText(s);
        }
        return s;
    }

    private CardBase buildCard(Map<String, String> mapData, Recognition recognition)
    {
        if (mapData == null) {
            return null;
        }

        CardBase cb = CardbaseFactory.creator(recognition.getCode());
        // The subtitle's field is moved out of the main data into its own one-entry map, so it
        // does not appear twice. If the key has no data, the map value is null.
        String subTitleKey = recognition.getSubTitle().getShowText();
        if (subTitleKey != null) {
            final HashMap<String, String> temp = new HashMap<>(1);
            temp.put(subTitleKey, mapData.get(subTitleKey));
            mapData.remove(subTitleKey);
            cb.setSubTitle(temp);
        }

        String titleKey = recognition.getTitle();
        Map<String, String> title = new HashMap<>(1);
        // The title is the key itself, mapped to an empty value.
        title.put(titleKey, "");
        cb.setTitle(title);

        cb.addData(mapData);
        cb.setFormattedType(recognition.getCode());
        cb.template = recognition.getCategory();
        cb.from = "standalone";
        return cb;
    }

    @Override
    public CardBase parseCard(String address, String body)
    {
        return parseStandalone(address, body);
    }

    /**
     * Rebuilds the router in the background for a new comma-separated service list. Until the task
     * finishes, parseStandalone keeps using the current parser.
     */
    public void reloadParser(String services)
    {
        ParserInitTask initTask = new ParserInitTask(StandaloneCardParser.this, services);
        SmsParserEngine.getInstance(context).getTaskExecutor().asyncExecute(initTask);
    }

}
