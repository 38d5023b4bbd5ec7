/*
 * Pulls card-like strings out of SMS text using regular expressions and a keyword vocabulary. The
 * constructor reads a UTF-8 properties file and a vocabulary file. From them it decrypts two
 * pattern prefixes and a shared suffix, and loads the keyword index. extractCards first collects
 * group 1 of every keyPattern match. Only if that yields nothing does it look up vocabulary
 * keywords and apply noKeyPattern to the text after each one. Every candidate is then filtered
 * against an exclusion pattern and fixed keyword lists. Until the constructor completes,
 * initialized stays false and extraction returns empty lists.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.message.MessageUtils;
import com.calrorix.android.utils.TedSDKLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCardExtractor {
    private static final String TAG = SmsCardExtractor.class.getSimpleName();

    /*
     * 配置文件
     */
    private boolean verbose = false;
    private String urlPlaceholder = null;
    private String keyPatternPrefix = null;
    private String noKeyPatternPrefix = null;
    private String commonSuffix = null;
    private String urlRegex = null;
    /**
     * Keyword index loaded from vocFile. Its search fills the list of keywords tried when
     * keyPattern finds nothing.
     */
    private TokenIndex segmenter;
    private Pattern keyPattern = null;
    private Pattern noKeyPattern = null;
    private Pattern exclusiveWordsPattern = null;

    /**
     * Set true only as the last step of the try block. A missing file or any exception while
     * loading leaves it false.
     */
    private boolean initialized = false;

    public SmsCardExtractor(String configFile, String vocFile) {

        // A null config path, a missing config file or a missing vocabulary file returns early,
        // leaving every pattern null and initialized false.
        if (null == configFile) {
            return;
        }

        FileInputStream inputStream = null;
        InputStreamReader reader = null;
        File file = new File(configFile);
        if (!file.exists()) {
            return;
        }

        File vocFileObj = new File(vocFile);
        if(!vocFileObj.exists()) return;

        try {
            inputStream = new FileInputStream(configFile);
            // Reading through a UTF-8 Reader keeps non-Latin property values intact.
            // Properties.load on a raw stream would read them as ISO-8859-1.
            reader = new InputStreamReader(inputStream, "UTF-8");
            Properties properties = new Properties();
            properties.load(reader);
            verbose = Boolean.parseBoolean(properties.getProperty("verbose"));
            urlPlaceholder = properties.getProperty("url_placeholder");
            segmenter = new TokenIndex();
            segmenter.loadFromFile(vocFile);
            // The three regex parts are stored enciphered in the properties file and decrypted
            // with DataBus.FILE_MASK.
            keyPatternPrefix = StringCipher2.decrypt(properties.getProperty("regex_with_key_1st_part"), DataBus.FILE_MASK);
            noKeyPatternPrefix = StringCipher2.decrypt(properties.getProperty("regex_without_key_1st_part"), DataBus.FILE_MASK);
            commonSuffix = StringCipher2.decrypt(properties.getProperty("regex_common_suffix"), DataBus.FILE_MASK);
            // Both patterns end with commonSuffix, so a change to regex_common_suffix alters both
            // the keyed and the keyless search.
            keyPattern = Pattern.compile(keyPatternPrefix + commonSuffix);
            noKeyPattern = Pattern.compile(noKeyPatternPrefix + commonSuffix);
            // Kept as a plain string, because replaceUrls passes it to replaceAll, which compiles
            // it on every call.
            urlRegex = properties.getProperty("regex_url");
            exclusiveWordsPattern = Pattern.compile(properties.getProperty("regex_exclusive_words"));
            initialized = true;

        } catch (UnsupportedEncodingException e) {
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns an empty list for blank input or an uninitialized extractor. Returns null when
     * keyPattern finds nothing and the vocabulary search finds no keyword. Otherwise it returns
     * the filtered candidates.
     */
    public List<String> extractCards(String text) {
        if (null == text || "".equals(text.trim())) {
            return new ArrayList<String>();
        }
        if (!initialized) {
            return new ArrayList<String>();
        }

        // Keeps the untouched message, because the later signature and keyword checks must see the
        // text before URLs and the signature were removed.
        String originalText = text;
        List<String> cards = new ArrayList<String>();
        // URLs become urlPlaceholder first, so URL contents cannot be matched as cards. Then
        // MessageUtils.removeMessageSign strips the message signature.
        text = replaceUrls(text);
        text = MessageUtils.removeMessageSign(text);
        Matcher matcher = keyPattern.matcher(text);
        while (matcher.find()) {
            // Group 1 of each match is taken as the card, and duplicates are kept.
            String card = matcher.group(1);
            cards.add(card);
        }
        // The vocabulary fallback runs only when keyPattern produced no card.
        if (cards.isEmpty()) {
            List<String> result = new ArrayList<String>();
            segmenter.search(text, result, null);
            if (null == result || result.size() == 0) {
                // Returns null rather than an empty list, so callers have to check for null.
                return null;
            }
            for (String key : result) {
                // indexOf finds only the first occurrence, and noKeyPattern then searches just the
                // text after that keyword.
                int index = text.indexOf(key);
                if (-1 != index) {
                    String tmp = text.substring(index + key.length());
                    Matcher cardMatcher = noKeyPattern.matcher(tmp);
                    // The pattern must have exactly two groups and both must have matched. The
                    // card joins the keyword and the two groups directly, even though the match
                    // may start later in tmp: key "K" with groups "12" and "34" gives "K1234".
                    if (cardMatcher.find() && cardMatcher.groupCount() == 2
                            && cardMatcher.group(1) != null && cardMatcher.group(2) != null) {
                        String firstPart = cardMatcher.group(1);
                        String lastPart = cardMatcher.group(2);
                        String card = key + firstPart + lastPart;
                        cards.add(card);
                        // Removes every occurrence of the built card from text, which also changes
                        // where later keywords are found.
                        text = text.replace(card, "");
                    } else {
                        // 替换这个“关键字”，重新寻找
                        text = text.replaceFirst(key, "");
                    }
                }

                // Stops early once removals leave nothing to search.
                if (TextUtils.isEmpty(text)) {
                    break;
                }
            }
        }

        //排除掉含排除关键字的提取卡号
        for (Iterator<String> iter = cards.iterator(); iter.hasNext(); ) {
            String card = iter.next();
            // Removing through the iterator avoids a ConcurrentModificationException while
            // filtering the list.
            if (exclusiveWordsPattern.matcher(card).find()) {
                iter.remove();
            } else if (this.isInSignature(card, originalText)) {
                iter.remove();
            } else {
                if (containsExcludedKeyword(card, originalText)) {
                    iter.remove();
                }
            }
        }

        TedSDKLog.end(TAG);
        return cards;
    }

    /**
     * 关键字去除
     */
    private boolean isInSignature(String card, String text) {
        // The card is used as regex source without quoting, so any pattern characters in it act as
        // syntax. Card "ABC" with "APP" matches "ABCAPP" or "ABC\"APP" anywhere in the text.
        for (String word : trailingKeywords) {
            Pattern pattern = Pattern.compile(card + "[\"”]?" + word);
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                return true;
            }
        }

        // The prefix word may be followed by an optional opening quote before the card, as in
        // 微信号“ABC.
        for (String word : leadingKeywords) {
            Pattern pattern = Pattern.compile(word + "[\"“]?" + card);
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    //不能出现在的关键字
    private boolean containsExcludedKeyword(String card, String text) {
        // Plain substring test: a card containing any listed word is rejected.
        for (String word : excludedKeywords) {
            if (card.contains(word)) {
                return true;
            }
        }
        return false;
    }

    private String replaceUrls(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        if (!initialized) {
            return text;
        }
        // urlPlaceholder is a replaceAll replacement, so a '$' or backslash in it would be read as
        // a group reference or an escape.
        return text.replaceAll(urlRegex, urlPlaceholder);
    }

    /**
     * Words that, when they follow a card, mark it as an app or client name.
     */
    private static String[] trailingKeywords = {
            "APP",
            "客户端"
    };

    /**
     * Words that, when they come before a card, mark it as an account ID.
     */
    private static String[] leadingKeywords = {
            "微信号"
    };

    /**
     * Any card containing one of these substrings is rejected.
     */
    private static String[] excludedKeywords = {
            "发布中心",
            "国内",
            "集团",
            "手机营业厅"
    };
}
