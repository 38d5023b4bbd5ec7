/*
 * Turns an SMS into a card by rule matching, then drops the card if its sender and matched rule id
 * appear in a decrypted blacklist. parseStandard asks getRuleIds for candidate rule ids and has
 * updater fetch those rules. It runs each rule's regex against the body and keeps up to three
 * parsed cards, returning the one with the most data entries. The blacklist is a static list
 * shared by every instance. init loads it once and registers a BlackListObserver, which reloads it
 * and notifies updateListener whenever a new copy of the file is downloaded.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import com.calrorix.android.common.update.model.UpdateFileItem;
import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.util.NovoFileUtil;
import com.calrorix.android.core.SmsParserEngine;
import com.calrorix.android.smscard.CardBase;
import com.calrorix.android.utils.TedSDKLog;
import com.calrorix.android.core.SmsParserEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseCardParser extends UpdatableParserBase implements CardParser
{
    private static final String logTag = BaseCardParser.class.getSimpleName();
    /**
     * Pairs of (sender address or "*", matched rule id). The list is static, so a reload by any
     * instance replaces the entries every instance sees.
     */
    private static List<Pair<String, String>> blackList = new ArrayList<>();

    @Override
    public void init(Context context)
    {
        // The base setup runs first, because context is only usable after it, and both
        // loadBlackList and the observer's later reloads depend on it.
        super.init(context);
        loadBlackList(context);
        new BlackListObserver().register();
    }

    public CardBase parseStandard(String address, String body)
    {
        if (DebugConfig.enabled && this instanceof SmsCardIndexConfig) {
            DebugTrace.beginStandardTrace();
        }

        CardBase result = null;
        long startTime = System.currentTimeMillis();
        // Rule ids come from getRuleIds. A null or empty list skips all matching, and the method
        // returns null.
        List<String> topIDs = getRuleIds(address, body);
        if (topIDs != null && topIDs.size() > 0) {
            StringBuilder sb = new StringBuilder();
            String[] a = new String[topIDs.size()];
            a = topIDs.toArray(a);
            sb.append("ids: ");
            for (int i = 0; i < a.length; ++i) {
                sb.append(a[i]).append(" ");
            }
            TedSDKLog.d(logTag, sb.toString());

            if (topIDs == null || topIDs.size() == 0) {
                if (DebugConfig.enabled && this instanceof SmsCardIndexConfig) {
                    DebugTrace.endStandardTrace();
                }
                return null;
            }

            // Only the ids chosen above are resolved to full rules. If none resolve, the trace is
            // closed and null is returned.
            List<CardRule> rules = updater.queryServicesByIds(topIDs);
            if (rules == null || rules.size() <= 0) {
                if (DebugConfig.enabled && this instanceof SmsCardIndexConfig) {
                    DebugTrace.endStandardTrace();
                }
                return null;
            }

            List<CardBase> candidates = new ArrayList<>();
            // Rules are tried in the order updater returns them. Each one that parses is stamped
            // with its source and with the time elapsed since startTime.
            for (CardRule rule : rules) {
                result = matchRule(rule, body);
                if (result == null) {
                    continue;
                }

                result.from = "standard";
                result.standParseTime = System.currentTimeMillis() - startTime;
                candidates.add(result);
                // Matching stops once three cards have parsed. Later rules are never tried, even
                // if they would yield richer cards.
                if (candidates.size() >= 3) {
                    break;
                }
            }

            // With no candidates, result still holds the last matchRule return, which is null.
            if (candidates.size() > 0) {
                result = pickBest(candidates);
            }

            if (result != null) {
                // The blacklist is checked against the id of the rule the chosen card matched, not
                // against its position in topIDs.
                boolean inBlackList = isBlacklisted(address, String.valueOf(result.getMatchedId()));
                if (inBlackList) {
                    return null;
                }
            }
        }

        if (DebugConfig.enabled && this instanceof SmsCardIndexConfig) {
            DebugTrace.endStandardTrace();
        }
        return result;
    }

    /**
     * Picks the card with the most entries in getAllData. Because the test is strictly greater,
     * ties keep the earlier card. For sizes 2, 5, 5 the second card wins. If every card has zero
     * entries, the result is null.
     */
    private CardBase pickBest(List<CardBase> list)
    {
        CardBase best = null;
        int count = 0;
        for (CardBase cardBase : list) {
            int tmp = cardBase.getAllData().size();
            if (tmp > count) {
                best = cardBase;
                count = tmp;
            }
        }
        return best;
    }

    /**
     * The regex is compiled on every call. find succeeds on a match anywhere in the body, and only
     * then does rule.parse receive the whole body.
     */
    public static CardBase matchRule(CardRule rule, String body)
    {
        TedSDKLog.d(logTag, "cardbase id: " + rule.id + " cardbase regex: " + rule.regex);
        Pattern pattern = Pattern.compile(rule.regex);
        Matcher m = pattern.matcher(body);
        if (m.find()) {
            return rule.parse(body);
        }
        return null;
    }

    /**
     * Reads "card_black_list.dat", decrypts it with DataBus.FILE_MASK into a cache file of the
     * same name, and parses it as tab-separated lines. If the file cannot be opened, the current
     * entries are kept.
     */
    public void loadBlackList(Context context)
    {
        try {
            TedSDKLog.d(logTag, "generateBlackList start");
            InputStream in = NovoFileUtil.openLatestInputFile(context, "card_black_list.dat");
            if (in != null) {
                // The list is emptied before parsing. An exception partway through therefore
                // leaves only the lines read so far.
                blackList.clear();

                // decrypt into a temporary cache file, then read it line by line
                final String encryptPath = context.getCacheDir().getAbsolutePath() + "/" + "card_black_list.dat";
                File plainFile = new File(encryptPath);
                OutputStream out = new FileOutputStream(plainFile);
                StringCipher2.decryptStream(in, out, DataBus.FILE_MASK);
                out.close();
                in.close();

                String path = encryptPath;
                in = new FileInputStream(path);
                InputStreamReader isr = new InputStreamReader(in, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    String[] columns = line.split("\t");
                    // Only lines with exactly two tab-separated columns are kept. For example,
                    // "*\t1024" becomes ("*", "1024"), and a line with one or three columns is
                    // skipped.
                    if (columns.length != 2) {
                        continue;
                    }

                    blackList.add(Pair.create(columns[0], columns[1]));
                }
                isr.close();
                in.close();
                // The decrypted copy is removed once parsed. If an exception is thrown before this
                // point, the file is left in the cache directory.
                plainFile.delete();
            }
        }
        catch (Exception e) {
            // Any failure is swallowed. It is printed and logged only when debugging is enabled.
            if (DebugConfig.enabled) {
                e.printStackTrace();
                TedSDKLog.d(logTag, e.getMessage());
            }
        }
    }

    /**
     * A match requires the rule id to equal the second column and the address to equal the first
     * column, or the first column to be "*". For example, ("*", "1024") blocks rule 1024 for every
     * sender, while ("10086", "1024") blocks it only for sender 10086.
     */
    public boolean isBlacklisted(String address, String matchId)
    {
        boolean inBlackList = false;
        for (Pair<String, String> pair : blackList) {
            if (!matchId.equals(pair.second)) {
                continue;
            }
            if (address.equals(pair.first) || pair.first.equals("*")) {
                inBlackList = true;
                break;
            }
        }
        return inBlackList;
    }

    /**
     * Receives download callbacks for the blacklist file through UpdateFileWatcher and uses the
     * outer parser's context and updateListener.
     */
    class BlackListObserver implements UpdateFileWatcher.FileUpdateListener
    {
        private BlackListObserver() {
        }

        public void register()
        {
            UpdateFileWatcher.getInstance().register(this);
        }

        @Override
        public List<String> getFileNames()
        {
            List<String> names = new ArrayList<>(1);
            names.add("card_black_list.dat");
            return names;
        }

        @Override
        public void onFilesDownloaded2(List<UpdateFileItem> files)
        {
            // Null or empty batches are ignored, so the update listener is not notified for them.
            if (files == null || files.size() == 0) {
                return;
            }

            StringBuilder sb = new StringBuilder();
            sb.append("Download Files: ");
            List<String> names = new ArrayList<>(files.size());
            for (UpdateFileItem file : files) {
                names.add(file.getFileName());
                sb.append(file.getFileName()).append("\t");
            }
            TedSDKLog.d(logTag, sb.toString());
            // The blacklist is reloaded only if this batch contains its file. updateListener is
            // notified for every non-empty batch.
            if (names.contains("card_black_list.dat")) {
                loadBlackList(context);
            }

            if (updateListener != null) {
                updateListener.onDataUpdated();
            }
        }
    }

    @Override
    public CardBase parseCard(String address, String body)
    {
        return parseStandard(address, body);
    }
}
