/*
 * Screens incoming SMS against a rule table. The constructor reads a verbose flag from a
 * properties file, loads a TokenIndex dictionary, and reads tab-separated rule lines into four
 * parallel lists. search asks the dictionary for candidate rule rows found in the message. It then
 * keeps a row only if its number regex finds a match in the sender and its signature regex matches
 * one of the message's bracketed signatures. The row's content regex must also find a match in the
 * text. The ids of the rows that pass come back sorted numerically. If any load step fails, loaded
 * stays false and search returns an empty list.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 敏感词过滤
 */
public class SensitiveWordFilter {
    /**
     * 是否输出调试信息
     */
    private boolean verbose = false;
    /**
     * 多模匹配器
     */
    private TokenIndex matcher = null;

    /**
     * Index i in all four lists is one rule. search indexes them with the row numbers the
     * dictionary returns, so those numbers must be positions here, counting only accepted lines.
     */
    private List<String> numberPatterns = new ArrayList<String>();
    private List<String> signaturePatterns = new ArrayList<String>();
    private List<String> smsPatterns = new ArrayList<String>();
    private List<String> itemIds = new ArrayList<String>();

    /**
     * 数据加载标记
     */
    private boolean loaded = false;

    /**
     * 构造方法
     *
     * @param configFilePath    配置文件路径
     * @param dictionaryPath    字典路径
     * @param configurationPath 配置数据路径
     */
    public SensitiveWordFilter(String configFilePath, String dictionaryPath, String configurationPath) {
        // A null path leaves loaded false, so every later search returns an empty list.
        if (null == configFilePath || null == dictionaryPath || null == configurationPath) {
            return;
        }
        FileInputStream confFis = null;
        FileInputStream dataFis = null;
        InputStreamReader confReader = null;
        InputStreamReader dataReader = null;
        BufferedReader bufferedReader = null;
        try {
            confFis = new FileInputStream(configFilePath);
            confReader = new InputStreamReader(confFis, "UTF-8");
            Properties conf = new Properties();
            conf.load(confReader);
            this.verbose = Boolean.parseBoolean(conf.getProperty("verbose"));

            this.matcher = new TokenIndex();
            // A failed dictionary load returns before the rules are read, so loaded stays false;
            // the finally block still closes the config stream.
            if (!matcher.loadFromFile(dictionaryPath)) {
                return;
            }

            dataFis = new FileInputStream(configurationPath);
            dataReader = new InputStreamReader(dataFis, "UTF-8");
            bufferedReader = new BufferedReader(dataReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // split drops trailing empty fields, so "a\tb\tc\t" gives three parts and is
                // skipped, like any line without exactly four fields.
                String[] split = line.split("\t");
                if (split.length != 4) {
                    continue;
                }
                numberPatterns.add(split[0]);
                signaturePatterns.add(split[1]);
                smsPatterns.add(split[2]);
                itemIds.add(split[3]);
            }

            loaded = true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (confFis != null) {
                    confFis.close();
                }
                if (dataFis != null) {
                    dataFis.close();
                }
                if (confReader != null) {
                    confReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 短信接收接口，查询是否包含敏感词，若包含返回id列表
     *
     * @param mobile 号码
     * @param sms    短信内容
     * @return id列表
     */
    public List<String> search(String mobile, String sms) {
        if (null == mobile || null == sms || !this.loaded) {
            return new ArrayList<String>();
        }

        List<String> words = new ArrayList<String>();
        List<String> lines = new ArrayList<String>();
        // words and lines are filled by the matcher; lines holds comma-separated row numbers.
        int count = matcher.search(sms + "*", words, lines);

        // Joining then splitting merges all row numbers, and the set removes repeats: ["0,3","3"]
        // becomes "0,3,3," and then {0,3}.
        String strLines = "";
        for (String line : lines) {
            strLines += line + ",";
        }
        Set<Integer> indexes = new HashSet<Integer>();
        if (!"".equals(strLines)) {
            Set<String> set = new HashSet<String>(Arrays.asList(strLines.split(",")));
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                indexes.add(Integer.parseInt(it.next()));
            }
        }

        if (verbose) {
            System.out.println("**************************************************");
            System.out.println("匹配词\t行号");
            for (int i = 0; i < count; i++) {
                System.out.println(words.get(i) + "\t" + lines.get(i));
            }
            System.out.println("ac倒排索引后的行号：" + indexes);
        }

        // 号码校验
        Iterator<Integer> it = indexes.iterator();
        while (it.hasNext()) {
            // find() needs a match anywhere in the number, not the whole number.
            Pattern pattern = Pattern.compile(numberPatterns.get(it.next()));
            if (!pattern.matcher(mobile).find()) {
                it.remove();
            }
        }
        if (verbose) {
            System.out.println("**************************************************");
            System.out.println("号码匹配后的行号：" + indexes);
        }

        // 签名校验
        Set<String> signatures = parseSignatures(sms);
        it = indexes.iterator();
        while (it.hasNext()) {
            // A row survives if its pattern finds a match in at least one signature. With no
            // bracketed signature the set is {""}, so only patterns that match the empty string
            // pass.
            boolean find = true;
            Pattern pattern = Pattern.compile(signaturePatterns.get(it.next()));
            for (String signature : signatures) {
                if (pattern.matcher(signature).find()) {
                    find = false;
                    break;
                }
            }
            if (find) {
                it.remove();
            }
        }
        if (verbose) {
            System.out.println("**************************************************");
            System.out.println("签名：" + signatures);
            System.out.println("签名匹配后的行号：" + indexes);
        }

        // 短信内容校验
        it = indexes.iterator();
        while (it.hasNext()) {
            // Tested against the original text, without the "*" appended for the dictionary
            // search.
            Pattern pattern = Pattern.compile(smsPatterns.get(it.next()));
            if (!pattern.matcher(sms).find()) {
                it.remove();
            }
        }
        if (verbose) {
            System.out.println("**************************************************");
            System.out.println("短信匹配后的行号：" + indexes);
        }

        // Ids are collected per row, so two rows with the same id give that id twice; nothing here
        // removes the repeat.
        String strIds = "";
        for (int i : indexes) {
            strIds += itemIds.get(i) + ",";
        }
        List<String> listIds = null;
        if (strIds.equals("")) {
            listIds = new ArrayList<String>();
        } else {
            listIds = normalizeIds(Arrays.asList(strIds.split(",")));
        }
        if (verbose) {
            System.out.println("**************************************************");
            System.out.println("ids：" + listIds);
        }
        return listIds;
    }

    /***
     * 解析签名，短信内容 【 】 [ ]
     *
     * @param sms 短信内容
     * @return 签名列表
     */
    private static Set<String> parseSignatures(String sms) {
        Set<String> signatures = new HashSet<String>();
        if (null == sms) {
            return signatures;
        }
        // Splits on either opening bracket and skips fragment 0, the text before the first one.
        // For "hi【Shop】buy [x", "Shop" is kept and "x" is dropped, since it has no closing
        // bracket. Mixed pairs such as "[a】" also count.
        String[] fractions = sms.split("\\[|【");
        for (int i = 1; i < fractions.length; i++) {
            if (!fractions[i].contains("]") && !fractions[i].contains("】")) {
                continue;
            }
            String[] split = fractions[i].split("\\]|】");
            // For "[]" the fragment "]" splits to an empty array, so nothing is added; "]a" yields
            // "" as the signature.
            if (split.length > 0) {
                signatures.add(split[0]);
            }
        }
        // The placeholder makes the signature check in search run at least once.
        if (signatures.isEmpty()) {
            signatures.add("");
        }
        return signatures;
    }

    /**
     * 对敏感词id进行排序
     *
     * @param idList 敏感词id列表
     * @return 有序敏感词id列表
     */
    private static List<String> normalizeIds(List<String> idList) {
        List<Integer> intIds = new ArrayList<Integer>();
        for (String id : idList) {
            try {
                // Non-numeric ids are printed and dropped. Parsing also strips leading zeros, so
                // "007" comes back as "7".
                intIds.add(Integer.parseInt(id));
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }

        // 排序
        Collections.sort(intIds);
        List<String> strIds = new ArrayList<String>();
        for (Integer id : intIds) {
            strIds.add(id.toString());
        }

        return strIds;
    }
}
