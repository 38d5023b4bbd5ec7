/*
 * BubbleMatcher that scans text with a precompiled pattern and turns each match into a bubble.
 * Each bubble has id "-7" and show type 2, and carries a CommonAction with action 3 whose url is
 * the matched text. The pattern is built from a string that StringCipher decrypts with
 * DataBus.FILE_MASK when the class loads, and isEnabled reports false.
 */
package unnamed;

import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.CommonAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlBubbleRecognizer implements BubbleMatcher{

    /**
     * Compiled once and shared as a static; each match call creates its own Matcher, so no matcher
     * state is shared between calls.
     */
    public static final Pattern URL_PATTERN = Pattern.compile(StringCipher.decrypt("b6ef42e4e43cbb857944bbe0a3243c8873bf3e0c73b1cd46522da3410bbf741e0dfa48daf0e266b37944bbe0a3243c8873bf3e0c73b1cd464afb35d1d22b43bf482dc58f73e6570779586f7de1ade5d1918ff90088d47796e5f7bd9c3e39c05f0eee84a09151ce1e7944bbe0a3243c88e37d576d04eff110c792f7933223c3ce5797935b387ab3ef3877662e37519ca03382f88f2424e1239415c2fe2750748990d2d064f216b429df6d35b49aac61f8189e05fd317523ca861c59ca4dd644797944bbe0a3243c8873bf3e0c73b1cd46bab6bab93ce6fc0e1d7088d3a17b9595ce17d517e8ae1393b46dbba36d1040da3fab0a89640eedf120046b28ae059172c77ece642223fe898fdddd6707bbc10a274fff62a52320741debe01091b5b4c5a15ad4a78e45da056be050945e3cf2eace87dfffed3a4fcdce17d517e8ae1393cf1a443e4be74a5485ec75f79d6f6968069922ed36ecc3e95797935b387ab3efa0e46873d762d243ae2a69615c8cc2efa0d758e9babd2a69df6d35b49aac61f89c5d86782ff4bdf1935a26cae8b4a992a213410ae526673937800e04fcdaa8d771a9b3684b088bf77e9268b595338f7437800e04fcdaa8d738004870d25f4e8ecf7406cd2b4f7d5b7a229fbe15e21e43",
            DataBus.FILE_MASK));

    private static UrlBubbleRecognizer instance;

    private UrlBubbleRecognizer() {

    }

    /**
     * Creates the instance on the first call that finds the field null and returns the stored one
     * after that.
     */
    public static UrlBubbleRecognizer getInstance() {
        if (instance == null) {
            synchronized (UrlBubbleRecognizer.class) {
                instance = new UrlBubbleRecognizer();
            }
        }
        return instance;
    }

    @Override
    public List<BubbleEntity> match(String text, String from) {
        List<BubbleEntity> result = new ArrayList<BubbleEntity>();

        if(text!=null) {
            Matcher matcher = URL_PATTERN.matcher(text);
            while(matcher.find()) {
                String urlString = matcher.group(0);

                // Skips matches made only of digits, dots and 1 to 10 slashes. Example: "10/01/2"
                // is skipped, while "a/1" is kept because of the letter.
                if (urlString.matches("^(?:[\\d\\.]*/){1,10}(?:[\\d\\.]*)$"))
                    continue;
                // Only one trailing dot is removed, so "x/a." becomes "x/a" and "x/a.." becomes
                // "x/a.".
                char endChar = urlString.charAt(urlString.length() - 1);
                if (endChar == '.') {
                    urlString = urlString.substring(0, urlString.length() - 1);
                }

                BubbleEntity entity = new BubbleEntity();
                entity.setId("-7");
                entity.setMatchedWords(urlString);
                // The index is the match's start in the text and is not changed by trimming a
                // trailing dot.
                entity.setIndex(matcher.start(0));
                entity.setShowType(2);
                CommonAction action = new CommonAction(entity);
                action.showType = 2;
                action.buttonText = "打开链接";
                action.action = 3;
                action.url = urlString;
                entity.addAction(action);

                result.add(entity);
            }
        }
        return result;
    }

    @Override
    public boolean isEnabled() {
        // Reports this matcher as disabled.
        return false;
    }

    /**
     * Null, empty or whitespace-only input is returned as given. The cipher string is decrypted
     * and compiled again on every call instead of reusing URL_PATTERN.
     */
    public static String addHttpPrefix(String urlString) {
        if (urlString != null && !"".equals(urlString.trim())) {
            // Replaces every URL match in the text with "http"
            urlString = urlString.replaceAll(StringCipher.decrypt("b6ef42e4e43cbb857944bbe0a3243c8873bf3e0c73b1cd46522da3410bbf741e0dfa48daf0e266b37944bbe0a3243c8873bf3e0c73b1cd464afb35d1d22b43bf482dc58f73e6570779586f7de1ade5d1918ff90088d47796e5f7bd9c3e39c05f0eee84a09151ce1e7944bbe0a3243c88e37d576d04eff110c792f7933223c3ce5797935b387ab3ef3877662e37519ca03382f88f2424e1239415c2fe2750748990d2d064f216b429df6d35b49aac61f8189e05fd317523ca861c59ca4dd644797944bbe0a3243c8873bf3e0c73b1cd46bab6bab93ce6fc0e1d7088d3a17b9595ce17d517e8ae1393b46dbba36d1040da3fab0a89640eedf120046b28ae059172c77ece642223fe898fdddd6707bbc10a274fff62a52320741debe01091b5b4c5a15ad4a78e45da056be050945e3cf2eace87dfffed3a4fcdce17d517e8ae1393cf1a443e4be74a5485ec75f79d6f6968069922ed36ecc3e95797935b387ab3efa0e46873d762d243ae2a69615c8cc2efa0d758e9babd2a69df6d35b49aac61f89c5d86782ff4bdf1935a26cae8b4a992a213410ae526673937800e04fcdaa8d771a9b3684b088bf77e9268b595338f7437800e04fcdaa8d738004870d25f4e8ecf7406cd2b4f7d5b7a229fbe15e21e43",
                    DataBus.FILE_MASK), "http");
        }
        return urlString;
    }

}
