/*
 * Holds the process-wide static state that the SMS parsers share: word lists, raw config lines,
 * five TokenParser models and the TextConverter settings. init fills all of it from files in one
 * directory and must run before anything that reads settings, such as resolveTemplate or
 * ServiceRouter.dispatch. The collect methods run a TokenParser over text into a fresh list,
 * readLines and readPropertyMap load plain-text files, and createService maps a service name to
 * its parser. Because every field is static, a later init call reassigns the word lists and
 * settings for every caller at once.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexSplitter implements Serializable {

    /**
     * Null until init reads name.txt; the other word lists start empty.
     */
    public static List<String> names;
    /**
     * These model instances are final, so init loads the model files into the same objects rather
     * than replacing them.
     */
    public static final TokenParser<String> stations = new TokenParser<String>(); //火车站成模型
    public static final TokenParser<String> flightAirports = new TokenParser<String>();
    public static final TokenParser<String> flightCities = new TokenParser<String>();
    public static final TokenParser<String> filmNames = new TokenParser<String>();
    public static final TokenParser<String> blackNameModel = new TokenParser<String>();
    public static List<String> whiteNames = new LinkedList<String>();
    public static List<String> blackNumbers = new LinkedList<String>();
    public static List<String> blackAddresses = new LinkedList<String>();


    /**
     * Same list objects for the life of the class; loadConfigLists clears and refills them in
     * place, so references held elsewhere keep seeing current content.
     */
    public static ArrayList<String> operatorConfLines = new ArrayList<String>();//运营商配置

    public static ArrayList<String> bankPatchLines = new ArrayList<String>();//银行的短信判账模型之外的内容

    /**
     * Set by init and read by resolveTemplate and ServiceRouter.dispatch.
     */
    public static TextConverter settings;
    private static final long serialVersionUID = -5809782578272343999L;

    /**
     * configDir is joined to each file name with no separator added, so it must end in one; e.g.
     * conf/ gives conf/name.txt.
     */
    public static void init(TextConverter config, String configDir) {
        settings = config;
        // Each pair of timestamps brackets a load and prints its elapsed milliseconds; the figure
        // printed for blackAddressList also covers the two config-list files.
        Long p1 = System.currentTimeMillis();
        names = RegexSplitter.readLines(configDir + "name.txt");
        Long p2 = System.currentTimeMillis();
        System.out.println(RegexSplitter.class.getName() + ":name:" + (p2 - p1) + "ms");
        Long p3 = System.currentTimeMillis();
        whiteNames = RegexSplitter.readLines(configDir + "whiteNameList.txt");
        Long p4 = System.currentTimeMillis();
        System.out.println(RegexSplitter.class.getName() + ":whiteNameList:" + (p4 - p3) + "ms");
        blackNumbers = RegexSplitter.readLines(configDir + "blackNumberList.txt");
        Long p5 = System.currentTimeMillis();
        System.out.println(RegexSplitter.class.getName() + ":blackNumberList:" + (p5 - p4) + "ms");
        blackAddresses = RegexSplitter.readLines(configDir + "blackAddressList.txt");

        // Order matters: the first name fills operatorConfLines, the second bankPatchLines.
        String[] confArr={"operatorConf.model", "bankPatchConf.model"};
        loadConfigLists(configDir,confArr);

        Long p6 = System.currentTimeMillis();
        System.out.println(RegexSplitter.class.getName() + ":blackAddressList:" + (p6 - p5) + "ms");
        // Models load one after another inside a single try, so an exception from one file skips
        // every model after it and is only printed.
        try {
            Long q1 = System.currentTimeMillis();
            stations.load(new FileInputStream(new File(configDir + "stations.model")));
            Long q2 = System.currentTimeMillis();
            System.out.println(RegexSplitter.class.getName() + ":stations:" + (q2 - q1) + "ms");
            flightCities.load(new FileInputStream(new File(configDir + "flightCity.model")));
            Long q3 = System.currentTimeMillis();
            System.out.println(RegexSplitter.class.getName() + ":flightCity:" + (q3 - q2) + "ms");

            blackNameModel.load(new FileInputStream(new File(configDir + "blackNameList.model")));
            Long q4 = System.currentTimeMillis();
            System.out.println(RegexSplitter.class.getName() + ":blackNameList:" + (q4 - q3) + "ms");


            flightAirports.load(new FileInputStream(new File(configDir + "flightAirport.model")));
            Long q5 = System.currentTimeMillis();
            System.out.println(RegexSplitter.class.getName() + ":flightAirport:" + (q5 - q4) + "ms");
            filmNames.load(new FileInputStream(new File(configDir + "filmName.model")));
            Long q6 = System.currentTimeMillis();

            System.out.println(RegexSplitter.class.getName() + ":filmName:" + (q6 - q5) + "ms");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The match routine fills the caller's list; a fresh list per call keeps separate calls apart,
     * and null is passed as the third argument.
     */
    public static List<String> collectTextMatches(String txt, TokenParser<String> key) {
        LinkedList<String> words = new LinkedList<String>();
        key.matchText(txt, words, null);
        return words;
    }

    public static List<String> collectSuffixMatches(String txt, TokenParser<String> key) {
        LinkedList<String> words = new LinkedList<String>();
        key.findSuffixes(txt, words, null);
        return words;
    }

    public static List<String> collectPrefixMatches(String txt, TokenParser<String> key) {
        LinkedList<String> words = new LinkedList<String>();
        key.matchPrefixes(txt, words, null);
        return words;
    }

    /**
     * Returns an empty or partial list rather than null when the file is missing or unreadable;
     * lines starting with # are dropped, blank lines kept, file order preserved.
     */
    public static List<String> readLines(String fileName) {
        List<String> results = new LinkedList<String>();
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(fileName);
            reader = new BufferedReader(fileReader);
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.startsWith("#"))
                    results.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileReader != null)
                    fileReader.close();
                if (reader != null)
                    reader.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * Each line not starting with # must be exactly key, tab, value: a tab-separated a and b maps
     * a to b, while a line with no tab, three fields, or only a trailing tab yields a field count
     * other than two and is dropped. A repeated key keeps its last value.
     */
    public static Map<String, String> readPropertyMap(String fileName) {
        Map<String, String> properties = new HashMap<String, String>();
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(fileName);
            reader = new BufferedReader(fileReader);
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.startsWith("#")) {
                    String[] prop = line.split("\t");
                    if (prop.length == 2)
                        properties.put(prop[0], prop[1]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (fileReader != null)
                    fileReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties;
    }



    /**
     * Refills the static lists, so a reload does not duplicate their rule blocks. Read errors are
     * silently ignored and it always returns true. More file names than lists would throw
     * IndexOutOfBoundsException.
     */
    public static boolean loadConfigLists(String configDir,String[] arr) {
        // Position i in this list pairs with file name arr[i].
        ArrayList<ArrayList<String>> listOfLists = new ArrayList<ArrayList<String>>();

        listOfLists.add(operatorConfLines);  //运营商配置
        listOfLists.add(bankPatchLines);//银行的短信判账模型之外的内容


        for (int i = 0; i < arr.length; i++) {
            ArrayList<String> linesList = listOfLists.get(i);
            // Cleared before the file is opened, so a missing file leaves that list empty.
            linesList.clear();
            String fileName = configDir + arr[i];

            BufferedReader reader = null;
            FileReader fileReader = null;
            try {
                fileReader = new FileReader(fileName);
                reader = new BufferedReader(fileReader);
                String line = "";
                while ((line = reader.readLine()) != null) {
                    // Unlike readLines, lines starting with # are kept.
                    linesList.add(line);
                }
            } catch (IOException e) {
            } finally {
                try {
                    if (reader != null)
                        reader.close();
                    if (fileReader != null)
                        fileReader.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    public static String resolveTemplate(String text, String prefix) {
        if (TextUtils2.isBlank(text))
            return "";
        // Non-greedy, so @a@ and @b@ yields keys a and b instead of one key spanning both.
        Pattern p = Pattern.compile("(?:@)(.*?)(?:@)");
        Matcher m = p.matcher(text);
        // The matcher scans the original string while replacements build a new one, so inserted
        // values are not scanned again.
        while (m.find()) {
            // The pattern has one group, so this inner loop runs once per match.
            for (int i = 1; i <= m.groupCount(); i++) {
                String k = m.group(i);
                // replaceFirst reads the key as a regex and the looked-up value as a replacement
                // string, so characters such as $ or backslash in either carry regex meaning.
                text = text.replaceFirst("@" + k + "@", settings.convert(prefix + "#common#" + k));
            }
        }
        return text;
    }


    /**
     * Names must match exactly, case included; any other name returns null, which ServiceRouter
     * stores as given, and a null name throws NullPointerException.
     */
    public static SmsParser createService(String name) {
        SmsParser service = null;
        if (name.equals("airplane")) {
            service = new TicketInfoParser(name);
        } else if (name.equals("train")) {
            service = new TrainTicketRules(name);
        } else if (name.equals("film")) {
            service = new MovieTicketParser(name);
        } else if (name.equals("epay")) {
            service = new LoanSmsParser(name);
        } else if (name.equals("bank")) {
            service = new CreditCardSmsParser(name);
        } else if (name.equals("hotel")) {
            service = new HotelOrderParser(name);
        } else if (name.equals("express")) {
            service = new ExpressSmsParser(name);
        } else if (name.equals("gpurchase")) {
            service = new GroupDealParser(name);
        } else if (name.equals("meeting")) {
            service = new MeetingNoticeParser(name);
        } else if (name.equals("scenic")) {
            service = new TicketSmsNormalizer(name);
        } else if (name.equals("operator")) { //电信类
            service = new TelecomNoticeFactory(name);
        } else if (name.equals("tapwater")) { //自来水缴费短信
            service = new WaterBillSmsParser(name);
        } else if (name.equals("electricity")) { //电费缴费短信
            service = new ElectricBillRules(name);
        }
        return service;
    }

}
