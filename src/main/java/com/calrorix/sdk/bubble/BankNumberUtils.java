/*
 * Decides whether a piece of text contains something that looks like a bank card number.
 * containsBankAccount finds runs of 13 to 19 digit-like characters, first without separators and
 * then, only if that finds no valid card, with single separators allowed between characters. Each
 * run goes through changeAllChar2Digit, which maps lookalike characters to digits and drops
 * separators, and then through luhmVerification. Runs that pass are collected and compared against
 * the leading-digit tables gathered in ALL_PREFIX, and the first prefix hit returns true. All
 * members are static and the tables are only read, so calls share no mutable state and need no
 * set-up order.
 */
package com.calrorix.sdk.bubble;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static, so callers use BankNumberUtils.containsBankAccount directly and need no
 * instance. The private prefix tables and ALL_PREFIX are built at class initialization and are
 * only read after that.
 */
public class BankNumberUtils {
    /**
     * The patterns in containsBankAccount write 19 and 13 literally instead of reading
     * MAX_BANK_SIZE and MIN_BANK_SIZE, so editing these two values alone does not change what is
     * matched.
     */
    public static final int MAX_BANK_SIZE = 19;
    /**
     * A run of 12 digit-like characters is never matched by either pattern, because both need at
     * least 13 of them, not counting separators.
     */
    public static final int MIN_BANK_SIZE = 13;

    /**
     * Returns true only when the text holds a run that, after lookalike characters become digits
     * and separators are dropped, is 13 to 19 digits long, passes the Luhn check and starts with a
     * listed prefix. content must not be null because it goes straight to Pattern.matcher. An
     * empty string finds no match and returns false.
     */
    public static boolean containsBankAccount(String content) {
        // Set once any Luhn-valid run is found. It decides both whether the second, looser pattern
        // runs and whether the prefix loop runs at all.
        boolean flag = false;
        // Digits plus letters and Chinese numerals that stand for digits
        String regex = "([0-9loLO\u96f6\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u58f9\u8d30\u53c1\u8086\u4f0d\u9646\u67d2\u634c\u7396]){13,19}";
        // The pattern is compiled again on every call. Nothing is cached between calls.
        Pattern pattern = Pattern.compile(regex);
        List<String> cards = new ArrayList<>();
        Matcher matcher = pattern.matcher(content);
        // find() returns non-overlapping matches, each as long as possible up to 19 characters,
        // and resumes after the previous match. For a run of 25 digits, the first match is its
        // first 19 characters; the remaining 6 are too short to match, so they are never tested on
        // their own.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // This is the same text matcher.group() would return: the raw match, which may still
            // contain letters or numeral characters.
            String sTmp = content.substring(start, end);
            // Mapping must come before the Luhn check, because luhmVerification rejects anything
            // that is not all ASCII digits; a match such as 4o12... is turned into 4012... first.
            String digits = BankNumberUtils.changeAllChar2Digit(sTmp);
            boolean result = BankNumberUtils.luhmVerification(digits);
            // Every Luhn-valid run in the text is kept for the prefix check below.
            if (result) {
                // The converted digit string, not the raw match, is stored, so the prefix
                // comparison below always sees plain digits.
                cards.add(digits);
                flag = true;
            }
        }
        // The looser separator pattern runs only when the strict pass found nothing valid.
        // Otherwise a spaced or dashed variant of a valid unseparated card would be checked twice.
        if (!flag) {
            // Same as above, but allowing a separator after each character
            regex = "([0-9loLO\u96f6\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u58f9\u8d30\u53c1\u8086\u4f0d\u9646\u67d2\u634c\u7396][- .~]?){13,19}";
            // Each of the 13 to 19 characters may be followed by one hyphen, space, dot or tilde,
            // so 6222 0212 3456 7890 123 matches as a single run. Two separators in a row end the
            // run.
            pattern = Pattern.compile(regex);
            matcher = pattern.matcher(content);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // The match can end with a separator, because the separator is optional after
                // every character including the last; changeAllChar2Digit removes it.
                String sTmp = content.substring(start, end);
                // Conversion also strips the separators, so the resulting digit string has 13 to
                // 19 digits, the same range the first pattern checks.
                String digits = BankNumberUtils.changeAllChar2Digit(sTmp);
                boolean result = BankNumberUtils.luhmVerification(digits);
                if (result) {
                    cards.add(digits);
                    flag = true;
                }
            }
        }
        // The prefix check is applied to each valid card, so one listed card is enough even when
        // another Luhn-valid number without a listed prefix comes after it.
        if (flag) {
            // Cards are tried in the order they were found, and the first card whose digit string
            // begins with any listed prefix ends the search with true. Prefixes of different
            // lengths are compared as plain string heads, so a card starting 9558 matches the
            // four-digit entry 9558 without any check on the digits after it.
            for (String card : cards) {
                // The order of tables in ALL_PREFIX only affects how soon a match is found, not
                // the result. A prefix that appears more than once, in one table or in several,
                // changes nothing.
                for (String[] prefixs : ALL_PREFIX) {
                    for (String prefix : prefixs) {
                        if (card.startsWith(prefix)) {
                            return true;
                        }
                    }
                }
            }
        }
        // Reached when no run passed the Luhn check, or when every valid run began with no listed
        // prefix.
        return false;
    }

    /**
     * Maps each lookalike character to its digit and deletes the four separator characters,
     * copying everything else unchanged. Both callers pass only text matched by the card patterns,
     * so the result is the card's digit string.
     */
    private static String changeAllChar2Digit(String sTmp) {
        // Matches one character at a time: the 23 lookalike characters plus hyphen, space, dot and
        // tilde. ASCII digits are outside this class, so appendReplacement and appendTail copy
        // them through untouched.
        String regex = "[loLO\u96f6\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u58f9\u8d30\u53c1\u8086\u4f0d\u9646\u67d2\u634c\u7396\\- \\.\\~]";
        String sOld = "loLO\u96f6\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u58f9\u8d30\u53c1\u8086\u4f0d\u9646\u67d2\u634c\u7396";
        // Parallel to sOld: the character at position i in sOld maps to the digit at position i
        // here, so both strings must keep the same length (23) and the same order. The four Latin
        // letters l, o, L and O map to 1, 0, 1 and 0.
        String sNew = "10100123456789123456789";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(sTmp);
        StringBuffer sb = new StringBuffer();
        int index;
        String sGet;
        String ret;
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            sGet = sTmp.substring(start, end);
            ret = "";
            // Separators are not in sOld, so indexOf returns -1 for them and ret stays empty,
            // which removes them from the output; for example, 6222-0o12 becomes 62220012.
            index = sOld.indexOf(sGet);
            if ((index > -1) && (index < sOld.length())) {
                ret = sNew.substring(index, index + 1);
            }
            // ret is a single digit or empty, so it holds no dollar sign or backslash that
            // appendReplacement would read as a group reference or an escape.
            m.appendReplacement(sb, ret);
        }
        // Copies whatever follows the last replaced character, such as trailing plain digits.
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Luhn check: takes the last digit as the check digit, recomputes it from the other digits and
     * compares the two. Null, empty or any non-digit input gives false, so callers must convert
     * lookalike characters first.
     */
    private static boolean luhmVerification(String sText) {
        if (TextUtils.isEmpty(sText)) {
            return false;
        }
        if (!sText.matches("\\d+")) {
            return false;
        }
        // The payload is every digit except the last, which is the check digit.
        String clearText = sText.substring(0, sText.length() - 1).trim();
        char[] numbers = clearText.toCharArray();
        int sum = 0;
        // i walks the payload from right to left while j counts positions from the right, so the
        // digit next to the check digit has j = 0 and is doubled.
        for (int i = numbers.length - 1, j = 0; i >= 0; i--, j++) {
            int k = numbers[i] - '0';
            // A doubled digit contributes the sum of its two decimal digits: k = 8 gives 16, and
            // 16/10 + 16%10 = 7. An undoubled digit is added as it is.
            sum += ((j % 2) == 0) ? (k * 2 / 10 + k * 2 % 10) : k;
        }
        // The check digit is whatever brings sum up to a multiple of 10. Tracing 79927398713, the
        // payload 7992739871 read from the right gives 2+7+7+9+6+7+4+9+9+7 = 67, so c is '3'. That
        // equals the last digit, and the method returns true. A sum of 70 gives '0'.
        char c = (sum % 10 == 0) ? '0' : (char) ((10 - (sum % 10)) + '0');
        return sText.charAt(sText.length() - 1) == c;
    }

    /**
     * Each PREFIX_ array lists leading digit strings, from 3 to 10 digits long, that
     * containsBankAccount compares against the start of a Luhn-valid card. An array is consulted
     * only through ALL_PREFIX.
     */
    private static final String[] PREFIX_PSBC = {"621096", "621098", "622150", "622151", "622181", "622188", "622199", "955100", "621095", "620062", "621285", "621798", "621799", "621797", "620529", "621622", "621599", "621674", "623218", "623219", "62215049", "62215050", "62215051", "62218850", "62218851", "62218849", "622812", "622810", "622811", "628310", "625919"};
    /**
     * Includes four- and five-digit entries such as 9558 and 45806, which match every valid card
     * beginning with those digits, whatever the rest of the number is.
     */
    private static final String[] PREFIX_ICBC = {"620200", "620302", "620402", "620403", "620404", "620406", "620407", "620409", "620410", "620411", "620412", "620502", "620503", "620405", "620408", "620512", "620602", "620604", "620607", "620611", "620612", "620704", "620706", "620707", "620708", "620709", "620710", "620609", "620712", "620713", "620714", "620802", "620711", "620904", "620905", "621001", "620902", "621103", "621105", "621106", "621107", "621102", "621203", "621204", "621205", "621206", "621207", "621208", "621209", "621210", "621302", "621303", "621202", "621305", "621306", "621307", "621309", "621311", "621313", "621211", "621315", "621304", "621402", "621404", "621405", "621406", "621407", "621408", "621409", "621410", "621502", "621317", "621511", "621602", "621603", "621604", "621605", "621608", "621609", "621610", "621611", "621612", "621613", "621614", "621615", "621616", "621617", "621607", "621606", "621804", "621807", "621813", "621814", "621817", "621901", "621904", "621905", "621906", "621907", "621908", "621909", "621910", "621911", "621912", "621913", "621915", "622002", "621903", "622004", "622005", "622006", "622007", "622008", "622010", "622011", "622012", "621914", "622015", "622016", "622003", "622018", "622019", "622020", "622102", "622103", "622104", "622105", "622013", "622111", "622114", "622017", "622110", "622303", "622304", "622305", "622306", "622307", "622308", "622309", "622314", "622315", "622317", "622302", "622402", "622403", "622404", "622313", "622504", "622505", "622509", "622513", "622517", "622502", "622604", "622605", "622606", "622510", "622703", "622715", "622806", "622902", "622903", "622706", "623002", "623006", "623008", "623011", "623012", "622904", "623015", "623100", "623202", "623301", "623400", "623500", "623602", "623803", "623901", "623014", "624100", "624200", "624301", "624402", "623700", "624000", "622200", "622202", "622203", "622208", "621225", "620058", "621281", "900000", "621558", "621559", "621722", "621723", "620086", "621226", "621618", "620516", "621227", "621288", "621721", "900010", "623062", "621670", "621720", "621379", "621240", "621724", "621762", "621414", "621375", "622926", "622927", "622928", "622929", "622930", "622931", "621733", "621732", "621372", "621369", "621763", "402791", "427028", "427038", "548259", "621376", "621423", "621428", "621434", "621761", "621749", "621300", "621378", "622944", "622949", "621371", "621730", "621734", "621433", "621370", "621764", "621464", "621765", "621750", "621377", "621367", "621374", "621731", "621781", "9558", "370246", "370248", "370249", "370247", "370267", "374738", "374739", "427010", "427018", "427019", "427020", "427029", "427030", "427039", "438125", "438126", "451804", "451810", "451811", "458071", "489734", "489735", "489736", "510529", "427062", "524091", "427064", "530970", "530990", "558360", "524047", "525498", "622230", "622231", "622232", "622233", "622234", "622235", "622237", "622239", "622240", "622245", "622238", "451804", "451810", "451811", "458071", "628288", "628286", "622206", "526836", "513685", "543098", "458441", "622246", "544210", "548943", "356879", "356880", "356881", "356882", "528856", "625330", "625331", "625332", "622236", "524374", "550213", "625929", "625927", "625939", "625987", "625930", "625114", "622159", "625021", "625022", "625932", "622889", "625900", "625915", "625916", "622171", "625931", "625113", "625928", "625914", "625986", "625925", "625921", "625926", "625942", "622158", "625917", "625922", "625934", "625933", "625920", "625924", "625017", "625018", "625019", "45806", "53098", "45806", "53098", "622210", "622211", "622212", "622213", "622214", "622220", "622223", "622225", "622229", "622215", "622224", "620054", "620142", "620184", "620030", "620050", "620143", "620149", "620124", "620183", "620094", "620186", "620148", "620185", "620114", "620187", "620046"};
    /**
     * The three-digit entry 103 makes any Luhn-valid run of 13 to 19 digits that starts with 103
     * count as a card.
     */
    private static final String[] PREFIX_ABC = {"622841", "622824", "622826", "622848", "620059", "621282", "622828", "622823", "621336", "621619", "622821", "622822", "622825", "622827", "622845", "622849", "623018", "623206", "621671", "622840", "622843", "622844", "622846", "622847", "620501", "95595", "95596", "95597", "95598", "95599", "103", "403361", "404117", "404118", "404119", "404120", "404121", "463758", "519412", "519413", "520082", "520083", "552599", "558730", "514027", "622836", "622837", "628268", "625996", "625998", "625997", "622838", "625336", "625826", "625827", "544243", "548478", "628269", "622820", "622830"};
    private static final String[] PREFIX_BOC = {"621660", "621661", "621662", "621663", "621665", "621667", "621668", "621669", "621666", "456351", "601382", "621256", "621212", "621283", "620061", "621725", "621330", "621331", "621332", "621333", "621297", "621568", "621569", "621672", "623208", "621620", "621756", "621757", "621758", "621759", "621785", "621786", "621787", "621788", "621789", "621790", "622273", "622274", "622771", "622772", "622770", "621741", "621041", "621293", "621294", "621342", "621343", "621364", "621394", "621648", "621248", "621215", "621249", "621231", "621638", "621334", "621395", "623040", "622348", "625908", "625910", "625909", "356833", "356835", "409665", "409666", "409668", "409669", "409670", "409671", "409672", "512315", "512316", "512411", "512412", "514957", "409667", "438088", "552742", "553131", "514958", "622760", "628388", "518377", "622788", "628313", "628312", "622750", "622751", "625145", "622479", "622480", "622789", "625140", "622346", "622347", "518378", "518379", "518474", "518475", "518476", "524865", "525745", "525746", "547766", "558868", "622752", "622753", "622755", "524864", "622757", "622758", "622759", "622761", "622762", "622763", "622756", "622754", "622764", "622765", "558869", "625905", "625906", "625907", "625333", "53591", "49102", "377677", "620514", "620025", "620026", "620210", "620211", "620019", "620035", "620202", "620203", "620048", "620515", "920000", "620040", "620531", "620513", "921000", "620038"};
    /**
     * Entries of seven and nine digits sit beside six-digit ones. startsWith compares heads of any
     * length, so mixing lengths needs no special handling.
     */
    private static final String[] PREFIX_CCB = {"621284", "436742", "589970", "620060", "621081", "621467", "621598", "621621", "621700", "622280", "622700", "623211", "623668", "421349", "434061", "434062", "524094", "526410", "552245", "621080", "621082", "621466", "621488", "621499", "622966", "622988", "622382", "621487", "621083", "621084", "620107", "436742193", "622280193", "553242", "625362", "625363", "628316", "628317", "356896", "356899", "356895", "436718", "436738", "436745", "436748", "489592", "531693", "532450", "532458", "544887", "552801", "557080", "558895", "559051", "622166", "622168", "622708", "625964", "625965", "625966", "628266", "628366", "622381", "622675", "622676", "622677", "5453242", "5491031", "5544033", "622725", "622728", "436728", "453242", "491031", "544033", "622707", "625955", "625956", "53242", "53243"};
    private static final String[] PREFIX_COMM = {"622261", "622260", "622262", "621002", "621069", "621436", "621335", "620013", "405512", "601428", "405512", "601428", "622258", "622259", "405512", "601428", "49104", "53783", "434910", "458123", "458124", "520169", "522964", "552853", "622250", "622251", "521899", "622253", "622656", "628216", "622252", "955590", "955591", "955592", "955593", "628218", "625028", "625029", "622254", "622255", "622256", "622257", "622284", "620021", "620521"};
    private static final String[] PREFIX_CMB = {"402658", "410062", "468203", "512425", "524011", "622580", "622588", "622598", "622609", "95555", "621286", "621483", "621485", "621486", "621299", "690755", "690755", "356885", "356886", "356887", "356888", "356890", "439188", "439227", "479228", "479229", "521302", "356889", "545620", "545621", "545947", "545948", "552534", "552587", "622575", "622576", "622577", "622578", "622579", "545619", "622581", "622582", "545623", "628290", "439225", "518710", "518718", "628362", "439226", "628262", "625802", "625803", "370285", "370286", "370287", "370289", "620520"};
    private static final String[] PREFIX_CMBC = {"622615", "622616", "622618", "622622", "622617", "622619", "415599", "421393", "421865", "427570", "427571", "472067", "472068", "622620", "545392", "545393", "545431", "545447", "356859", "356857", "407405", "421869", "421870", "421871", "512466", "356856", "528948", "552288", "622600", "622601", "622602", "517636", "622621", "628258", "556610", "622603", "464580", "464581", "523952", "545217", "553161", "356858", "622623", "625912", "625913", "625911", "377155", "377152", "377153", "377158"};
    /**
     * The entries 303 and 90030 are shorter than six digits, so each of them matches a wider range
     * of numbers than a six-digit entry does.
     */
    private static final String[] PREFIX_CEB = {"303", "90030", "620535", "620085", "622660", "622662", "622663", "622664", "622665", "622666", "622667", "622669", "622670", "622671", "622672", "622668", "622661", "622674", "622673", "620518", "621489", "621492", "356837", "356838", "486497", "622657", "622685", "622659", "622687", "625978", "625980", "625981", "625979", "356839", "356840", "406252", "406254", "425862", "481699", "524090", "543159", "622161", "622570", "622650", "622655", "622658", "625975", "625977", "628201", "628202", "625339", "625976"};
    private static final String[] PREFIX_CITIC = {"433670", "433680", "442729", "442730", "620082", "622690", "622691", "622692", "622696", "622698", "622998", "622999", "433671", "968807", "968808", "968809", "621771", "621767", "621768", "621770", "621772", "621773", "622453", "622456", "622459", "376968", "376969", "376966", "400360", "403391", "403392", "404158", "404159", "404171", "404172", "404173", "404174", "404157", "433667", "433668", "433669", "514906", "403393", "520108", "433666", "558916", "622678", "622679", "622680", "622688", "622689", "628206", "556617", "628209", "518212", "628208", "356390", "356391", "356392", "622916", "622918", "622919"};
    private static final String[] PREFIX_HXBANK = {"622630", "622631", "622632", "622633", "999999", "621222", "623020", "623021", "623022", "623023", "523959", "528709", "539867", "539868", "622637", "622638", "628318", "528708", "622636", "625967", "625968", "625969"};
    private static final String[] PREFIX_SPABANK = {"621626", "623058", "602907", "622986", "622989", "622298", "627069", "627068", "627066", "627067", "412963", "415752", "415753", "622535", "622536", "622538", "622539", "998800", "412962", "622983", "531659", "622157", "528020", "622155", "622156", "526855", "356869", "356868", "625360", "625361", "628296", "435744", "435745", "483536", "622525", "622526", "998801", "998802", "620010"};
    private static final String[] PREFIX_CIB = {"438589", "90592", "966666", "622909", "438588", "622908", "461982", "486493", "486494", "486861", "523036", "451289", "527414", "528057", "622901", "622902", "622922", "628212", "451290", "524070", "625084", "625085", "625086", "625087", "548738", "549633", "552398", "625082", "625083", "625960", "625961", "625962", "625963", "620010"};
    private static final String[] PREFIX_SHBANK = {"621050", "622172", "622985", "622987", "620522", "622267", "622278", "622279", "622468", "622892", "940021", "438600", "356827", "356828", "356830", "402673", "402674", "486466", "519498", "520131", "524031", "548838", "622148", "622149", "622268", "356829", "622300", "628230", "622269", "625099", "625953"};
    /**
     * Entries beginning with 8, such as 84301, are matched like any other; nothing limits prefixes
     * to a particular leading digit.
     */
    private static final String[] PREFIX_SPDB = {"622516", "622517", "622518", "622521", "622522", "622523", "984301", "984303", "621352", "621793", "621795", "621796", "621351", "621390", "621792", "621791", "84301", "84336", "84373", "84385", "84390", "87000", "87010", "87030", "87040", "84380", "84361", "87050", "84342", "356851", "356852", "404738", "404739", "456418", "498451", "515672", "356850", "517650", "525998", "622177", "622277", "628222", "622500", "628221", "622176", "622276", "622228", "625957", "625958", "625993", "625831", "622520", "622519", "620530"};
    /**
     * The first sixteen entries are the same as those of PREFIX_SPDB. Because any single match
     * returns true, this overlap has no effect on the result.
     */
    private static final String[] PREFIX_GDB = {"622516", "622517", "622518", "622521", "622522", "622523", "984301", "984303", "621352", "621793", "621795", "621796", "621351", "621390", "621792", "621791", "622568", "6858001", "6858009", "621462", "9111", "406365", "406366", "428911", "436768", "436769", "436770", "487013", "491032", "491033", "491034", "491035", "491036", "491037", "491038", "436771", "518364", "520152", "520382", "541709", "541710", "548844", "552794", "493427", "622555", "622556", "622557", "622558", "622559", "622560", "528931", "558894", "625072", "625071", "628260", "628259", "625805", "625806", "625807", "625808", "625809", "625810", "685800", "6858000"};
    private static final String[] PREFIX_BOHAIB = {"621268", "622684", "622884", "621453"};
    private static final String[] PREFIX_GCB = {"603445", "622467", "940016", "621463"};
    private static final String[] PREFIX_JHBANK = {"622449", "940051", "622450", "628204"};
    private static final String[] PREFIX_WZCB = {"621977", "622868", "622899", "628255"};
    private static final String[] PREFIX_HSBANK = {"622877", "622879", "621775", "623203", "603601", "622137", "622327", "622340", "622366", "628251", "622651", "625828"};
    private static final String[] PREFIX_JSBANK = {"621076", "622173", "622131", "621579", "622876", "504923", "622422", "622447", "940076", "628210", "622283", "625902", "603506"};
    private static final String[] PREFIX_NJCB = {"621777", "622305", "621259", "622303", "628242", "622595", "622596"};
    private static final String[] PREFIX_NBBANK = {"621279", "622281", "622316", "940022", "621418", "625903", "622778", "628207", "512431", "520194", "622282", "622318"};
    private static final String[] PREFIX_BJBANK = {"623111", "421317", "422161", "602969", "422160", "621030", "621420", "621468", "522001", "622163", "622853", "628203", "622851", "622852"};
    private static final String[] PREFIX_BJRCB = {"620088", "621068", "622138", "621066", "621560", "625526", "625186", "628336"};
    private static final String[] PREFIX_HSBC = {"622946", "622406", "621442", "622407", "621443", "622360", "622361", "625034", "625096", "625098"};
    private static final String[] PREFIX_SCB = {"622948", "621740", "622942", "622994", "622482", "622483", "622484"};
    private static final String[] PREFIX_CITI = {"621062", "621063", "625076", "625077", "625074", "625075", "622371", "625091"};
    private static final String[] PREFIX_HKBEA = {"622933", "622938", "623031", "622943", "621411", "622372", "622471", "622472", "622265", "622266", "625972", "625973", "622365"};
    private static final String[] PREFIX_GHB = {"621469", "621625"};
    private static final String[] PREFIX_SRCB = {"622128", "622129", "623035"};
    private static final String[] PREFIX_GZRCU = {"909810", "940035", "621522", "622439"};
    private static final String[] PREFIX_DRCBCL = {"622328", "940062", "623038", "625288", "625888"};
    private static final String[] PREFIX_BOD = {"622333", "940050", "621439", "623010", "622888"};
    private static final String[] PREFIX_GDRCC = {"622302", "622477", "622509", "622510", "622362", "621018", "621518"};
    private static final String[] PREFIX_DSB = {"622297", "621277", "622375", "622489", "622293", "622295", "622296", "622373", "622451", "622294", "625940"};
    private static final String[] PREFIX_WHB = {"622871", "622958", "622963", "622957", "622861", "622932", "622862", "621298", "622798", "625010", "622775", "622785"};
    private static final String[] PREFIX_DBS = {"621016", "621015", "622487", "622490", "622491", "622492", "622487", "622490", "622491", "622492", "621744", "621745", "621746", "621747"};
    private static final String[] PREFIX_EGBANK = {"623078", "622384", "940034"};
    private static final String[] PREFIX_TCCB = {"940015", "622331", "6091201", "622426", "628205"};
    /**
     * The ten-digit entries are compared the same way as the six-digit ones, as plain string
     * heads.
     */
    private static final String[] PREFIX_CZBANK = {"621019", "622309", "621019", "6223091100", "6223092900", "6223093310", "6223093320", "6223093330", "6223093370", "6223093380", "6223096510", "6223097910"};
    private static final String[] PREFIX_NCB = {"621213", "621289", "621290", "621291", "621292", "621042", "621743", "623041", "622351", "625046", "625044", "625058", "622349", "622350", "620208", "620209", "625093", "625095", "621269", "622275", "940006", "628305"};
    private static final String[] PREFIX_XMBANK = {"622393", "940023", "6886592", "623019", "621600"};
    private static final String[] PREFIX_FJHXBC = {"622388", "621267", "623063", "620043"};
    private static final String[] PREFIX_JLBANK = {"622865", "623131", "940012", "622178", "622179", "628358"};
    private static final String[] PREFIX_HKB = {"990027", "622325", "623105", "623029"};
    private static final String[] PREFIX_SJBANK = {"566666", "622455", "940039", "623108", "623081", "622466", "628285"};
    private static final String[] PREFIX_DLB = {"603708", "622993", "623069", "623070", "623172", "623173", "622383", "622385", "628299"};
    private static final String[] PREFIX_BHB = {"622498", "622499", "623000", "940046", "622921", "628321"};
    private static final String[] PREFIX_URMQCCB = {"621751", "622143", "940001", "621754", "622476", "628278"};
    private static final String[] PREFIX_SXCB = {"622486", "603602", "623026", "623086", "628291"};
    private static final String[] PREFIX_CDCB = {"622152", "622154", "622996", "622997", "940027", "622153", "622135", "621482", "621532"};
    private static final String[] PREFIX_FSCB = {"622442", "940053", "622442", "623099"};
    private static final String[] PREFIX_ZZBANK = {"622421", "940056", "96828"};
    private static final String[] PREFIX_NXBANK = {"621529", "622429", "621417", "623089", "623200", "628214", "625529", "622428"};
    private static final String[] PREFIX_CQBANK = {"9896", "622134", "940018", "623016"};
    private static final String[] PREFIX_HRBANK = {"621577", "622425", "940049", "622425"};
    private static final String[] PREFIX_LZYH = {"622139", "940040", "628263", "621242", "621538", "621496"};
    private static final String[] PREFIX_QDCCB = {"621252", "622146", "940061", "628239", "621419", "623170"};
    /**
     * An eight-digit entry here matches only when the card agrees on all eight leading digits.
     */
    private static final String[] PREFIX_QHDCCB = {"62249802", "94004602", "621237", "623003"};
    private static final String[] PREFIX_BOQH = {"622310", "940068", "622817", "628287", "625959", "62536601"};
    private static final String[] PREFIX_TZCB = {"622427", "940069", "623039", "622321", "628273", "625001"};
    private static final String[] PREFIX_CSCB = {"694301", "940071", "622368", "621446", "625901", "622898", "622900", "628281", "628282", "622806", "628283", "620519"};
    private static final String[] PREFIX_BOQZ = {"683970", "940074", "622370", "621437", "628319"};
    private static final String[] PREFIX_BSB = {"622336", "621760", "622165", "622315", "625950", "628295"};
    private static final String[] PREFIX_DAQINGB = {"621037", "621097", "621588", "622977", "62321601", "622860", "622644", "628333", "621037", "621097", "621588", "622977", "62321601", "622475", "622860", "625588", "622270", "628368", "625090", "622644", "628333"};
    private static final String[] PREFIX_SHRCB = {"622478", "940013", "621495", "625500", "622611", "622722", "628211", "625989"};
    private static final String[] PREFIX_ZJQL = {"622717", "628275", "622565", "622287"};
    private static final String[] PREFIX_H3CB = {"622147", "621633", "628252"};
    private static final String[] PREFIX_BGB = {"623001", "628227"};
    private static final String[] PREFIX_GLBANK = {"621456", "621562", "628219"};
    private static final String[] PREFIX_CDRCB = {"623088", "622829", "628301", "622808", "628308"};
    private static final String[] PREFIX_FJNX = {"622127", "622184", "621701", "621251", "621589", "623036", "628232", "622802", "622290"};
    private static final String[] PREFIX_TRCB = {"622531", "622329", "622829", "628301"};
    private static final String[] PREFIX_JSRCU = {"621578", "623066", "622452", "622324", "622815", "622816", "628226"};
    private static final String[] PREFIX_SLH = {"622906", "628386", "625519", "625506"};
    private static final String[] PREFIX_JXNCX = {"621592", "628392"};
    private static final String[] PREFIX_SCBBANK = {"621748", "628271"};
    private static final String[] PREFIX_HRXJB = {"621366", "621388", "628328"};
    private static final String[] PREFIX_HSBK = {"621239", "623068"};
    /**
     * A table with a single nine-digit entry works the same way as the longer tables.
     */
    private static final String[] PREFIX_CQNCSYCZ = {"621653004"};
    private static final String[] PREFIX_HNRCC = {"622169", "621519", "621539", "623090"};
    private static final String[] PREFIX_XTB = {"621238", "620528"};
    private static final String[] PREFIX_LPRDNCXYS = {"628382", "625158"};
    private static final String[] PREFIX_DYCCB = {"621004", "628217"};
    private static final String[] PREFIX_SRBANK = {"621416", "628217"};
    private static final String[] PREFIX_DZBANK = {"622937", "628397"};
    private static final String[] PREFIX_CDB = {"628229"};
    private static final String[] PREFIX_YNRCC = {"622469", "628307"};
    private static final String[] PREFIX_LZCCB = {"622292", "622291", "621412", "622880", "622881", "62829"};
    private static final String[] PREFIX_WHSYBANK = {"623102", "628234"};
    private static final String[] PREFIX_HZBANK = {"628306"};
    private static final String[] PREFIX_BANKWF = {"622391", "940072", "628391"};
    private static final String[] PREFIX_GZB = {"622967", "940073", "628233"};
    private static final String[] PREFIX_RZGWYBANK = {"628257"};
    /**
     * The three-digit entry 888 matches every valid card beginning with 888.
     */
    private static final String[] PREFIX_GYCB = {"622133", "621735", "888", "628213"};
    private static final String[] PREFIX_BOJZ = {"622990", "940003", "628261"};
    private static final String[] PREFIX_QSBANK = {"622311", "940057", "628311"};
    private static final String[] PREFIX_RBOZ = {"622363", "940048", "628270"};
    private static final String[] PREFIX_HLDCCB = {"622398", "940054"};
    private static final String[] PREFIX_HBC = {"940055", "622397"};
    private static final String[] PREFIX_HZCB = {"603367", "622878", "622397"};
    private static final String[] PREFIX_LYCB = {"622399", "940043"};
    private static final String[] PREFIX_LYB = {"622420", "940041"};
    private static final String[] PREFIX_JZCBANK = {"622338", "940032"};
    private static final String[] PREFIX_ZJCCB = {"622394", "940025"};
    private static final String[] PREFIX_FGXYBANK = {"621245"};
    private static final String[] PREFIX_DYBANK = {"621328"};
    private static final String[] PREFIX_DIYEBANK = {"621651"};
    private static final String[] PREFIX_HQBANK = {"621077"};
    private static final String[] PREFIX_HSB = {"622409", "621441", "622410", "621440", "622950", "622951", "625026", "625024", "622376", "622378", "622377", "625092"};
    private static final String[] PREFIX_LSB = {"622359", "940066"};
    private static final String[] PREFIX_YTCB = {"622886"};
    private static final String[] PREFIX_QLB = {"940008", "622379", "628379"};
    private static final String[] PREFIX_BCCC = {"620011", "620027", "620031", "620039", "620103", "620106", "620120", "620123", "620125", "620220", "620278", "620812", "621006", "621011", "621012", "621020", "621023", "621025", "621027", "621031", "620132", "621039", "621078", "621220", "621003", "625003", "625011", "625012", "625020", "625023", "625025", "625027", "625031", "621032", "625039", "625078", "625079", "625103", "625106", "625006", "625112", "625120", "625123", "625125", "625127", "625131", "625032", "625139", "625178", "625179", "625220", "625320", "625111", "625132", "625244"};
    private static final String[] PREFIX_CYB = {"622355", "623042", "621043", "621742", "622352", "622353", "625048", "625053", "625060", "620206", "620207"};
    private static final String[] PREFIX_TFB = {"622547", "622548", "622546", "625198", "625196", "625147", "620072", "620204", "620205"};
    private static final String[] PREFIX_AEON = {"621064", "622941", "622974", "622493"};
    /**
     * This is the last table listed. A new table must also be added to ALL_PREFIX, or
     * containsBankAccount never reads it.
     */
    private static final String[] PREFIX_MABDA = {"621274", "621324"};

    /**
     * Collects every prefix table for the nested loop in containsBankAccount. The comma after the
     * last element is allowed in a Java array initializer and adds no element.
     */
    private static final String[][] ALL_PREFIX = {
            PREFIX_PSBC, PREFIX_ICBC, PREFIX_ABC, PREFIX_BOC, PREFIX_CCB,
            PREFIX_COMM, PREFIX_CMB, PREFIX_CMBC, PREFIX_CEB, PREFIX_CITIC,
            PREFIX_HXBANK, PREFIX_SPABANK, PREFIX_CIB, PREFIX_SHBANK, PREFIX_SPDB,
            PREFIX_GDB, PREFIX_BOHAIB, PREFIX_GCB, PREFIX_JHBANK, PREFIX_WZCB,
            PREFIX_HSBANK, PREFIX_JSBANK, PREFIX_NJCB, PREFIX_NBBANK, PREFIX_BJBANK,
            PREFIX_BJRCB, PREFIX_HSBC, PREFIX_SCB, PREFIX_CITI, PREFIX_HKBEA,
            PREFIX_GHB, PREFIX_SRCB, PREFIX_GZRCU, PREFIX_DRCBCL, PREFIX_BOD,
            PREFIX_GDRCC, PREFIX_DSB, PREFIX_WHB, PREFIX_DBS, PREFIX_EGBANK,
            PREFIX_TCCB, PREFIX_CZBANK, PREFIX_NCB, PREFIX_XMBANK, PREFIX_FJHXBC,
            PREFIX_JLBANK, PREFIX_HKB, PREFIX_SJBANK, PREFIX_DLB, PREFIX_BHB,
            PREFIX_URMQCCB, PREFIX_SXCB, PREFIX_CDCB, PREFIX_FSCB, PREFIX_ZZBANK,
            PREFIX_NXBANK, PREFIX_CQBANK, PREFIX_HRBANK, PREFIX_LZYH, PREFIX_QDCCB,
            PREFIX_QHDCCB, PREFIX_BOQH, PREFIX_TZCB, PREFIX_CSCB, PREFIX_BOQZ,
            PREFIX_BSB, PREFIX_DAQINGB, PREFIX_SHRCB, PREFIX_ZJQL, PREFIX_H3CB,
            PREFIX_BGB, PREFIX_GLBANK, PREFIX_CDRCB, PREFIX_FJNX, PREFIX_TRCB,
            PREFIX_JSRCU, PREFIX_SLH, PREFIX_JXNCX, PREFIX_SCBBANK, PREFIX_HRXJB,
            PREFIX_HSBK, PREFIX_CQNCSYCZ, PREFIX_HNRCC, PREFIX_XTB, PREFIX_LPRDNCXYS,
            PREFIX_DYCCB, PREFIX_SRBANK, PREFIX_DZBANK, PREFIX_CDB, PREFIX_YNRCC,
            PREFIX_LZCCB, PREFIX_WHSYBANK, PREFIX_HZBANK, PREFIX_BANKWF, PREFIX_GZB,
            PREFIX_RZGWYBANK, PREFIX_GYCB, PREFIX_BOJZ, PREFIX_QSBANK, PREFIX_RBOZ,
            PREFIX_HLDCCB, PREFIX_HBC, PREFIX_HZCB, PREFIX_LYCB, PREFIX_LYB,
            PREFIX_JZCBANK, PREFIX_ZJCCB, PREFIX_FGXYBANK, PREFIX_DYBANK, PREFIX_DIYEBANK,
            PREFIX_HQBANK, PREFIX_HSB, PREFIX_LSB, PREFIX_YTCB, PREFIX_QLB,
            PREFIX_BCCC, PREFIX_CYB, PREFIX_TFB, PREFIX_AEON, PREFIX_MABDA,
    };

}
