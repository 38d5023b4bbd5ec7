/*
 * Turns tab-separated rule text into filter-guarded analyzers and runs each analyzer whose filter
 * regex finds a match in the filter text, merging their captured fields into one Recognition.
 * setLines and setOnlineOnly must be called before the first parse. That call lazily builds the
 * rules with parseRules and the analyzer map with matchesFilter, and both are reused afterwards,
 * so later setLines calls change nothing. Subclasses supply createParser, which may return null to
 * drop a rule. When more than one analyzer yields fields, the code and subcategory fall back to
 * the names stored through isBlocked and matchesKnownWord.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class ConfigRuleParser extends SmsParser {
    /**
     * When true, parseRules keeps only rules whose "online" line was "true". It is read only while
     * parsing.
     */
    private boolean onlineOnly = false;

    public ConfigRuleParser(String categoryKey) {
        super(categoryKey);
    }

    private String defaultName = "";
    private String multiCateName = "";
    /**
     * null means the lines have not been parsed yet; parse fills it once.
     */
    private ArrayList<KeywordIndex> rules = null;
    private ArrayList<String> lines = new ArrayList<>();

    @Override
    public Recognition parse(String msg, String classfilterText) {
        Recognition rcn = new Recognition();
        rcn.setCategory(categoryKey);

        if (null == rules) {
            rules = parseRules(lines);
            parsers = matchesFilter();
        }

        matchRules(msg, classfilterText, rcn);
        return rcn;
    }

    /**
     * An analyzer result whose error code is -1 is ignored. The first non-error analyzer sets the
     * subcategory even without fields, but every analyzer that does produce fields overwrites the
     * code and subcategory, so the last such analyzer wins. Example: if A matches with no fields
     * and B with two fields, the label is B's and count is 1. Always returns true.
     */
    private boolean matchRules(String msg, String classfilterText, Recognition result) {
        String code = "", subCate = "";
        int count = 0;
        Map<String, ParseState> stateMachines = new HashMap<>();
        for (Map.Entry<KeywordIndex, TextAnalyzer> p : parsers.entrySet()) {
            if (p.getKey().getPattern().matcher(classfilterText).find()) {
                ParseState st = p.getValue().process(msg, classfilterText);
                if (st.getKind().getErrCode() != -1) {
                    if (subCate.equals("")) {
                        subCate = p.getKey().getLabel();
                    }

                    if (st.getFields().size() > 0) {
                        count++;
                        code = p.getKey().getName();
                        subCate = p.getKey().getLabel();
                        // States are keyed by label, so two analyzers with the same label keep
                        // only the later state.
                        stateMachines.put(subCate, st);
                    }
                }
            }
        }
        // With two or more field-producing analyzers, code becomes multiCateName and the label
        // becomes defaultName. Fields from all of them are still merged below.
        if (count > 1) {
            code = multiCateName;
            subCate = defaultName;
        }
        result.setTitle(subCate);
        result.setSubCategory(subCate);
        Map<String, String> results = pickBestCates(stateMachines);
        fillResult(result, classfilterText, results);
        result.setCode(code);
        return true;
    }

    /**
     * 捕获的结果进行重叠处理
     */
    private Map<String, String> pickBestCates(Map<String, ParseState> candidates) {
        // Spans are sorted by Span's own ordering, and a sentinel at (-1,-1) is appended so the
        // last real span still gets emitted. p marks the kept span: a later span lying inside it
        // (starting no earlier and ending no later) is skipped. Once a span falls outside it, the
        // kept span's field is written and that span becomes the new kept one. Example: if sorting
        // gives [0,10] then [2,5], the inner span is skipped and the sentinel emits [0,10]. With
        // no candidates only the sentinel exists and the map stays empty.
        Map<String, String> resut = new LinkedHashMap<>();
        ArrayList<Span> sp = new ArrayList<>();
        for (Map.Entry<String, ParseState> que : candidates.entrySet()) {
            for (Map.Entry<String, ArrayList<Integer>> key : que.getValue().getIndexes().entrySet()) {
                // Each index list holds the start at position 0 and the end at position 1.
                sp.add(new Span(que.getKey(), key.getKey(), key.getValue().get(0), key.getValue().get(1)));
            }
        }
        Collections.sort(sp);
        sp.add(new Span("", "", -1, -1));
        int p = 0;
        for (int idx = 1; idx < sp.size(); idx++) {
            Span t0 = sp.get(p);
            Span t1 = sp.get(idx);
            int t0s = t0.getStart(), t0e = t0.getEnd(), t1s = t1.getStart(), t1e = t1.getEnd();
            if (t0s > t1s || t0e < t1e) {
                p = idx;
                resut.put(t0.getKey(), candidates.get(t0.getCategory()).getFields().get(t0.getKey()));
            }
        }
        return resut;
    }

    public void setOnlineOnly(boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
    }

    /**
     * Replaces any earlier results with one single-value RecognizedField per field, in the span
     * order produced by pickBestCates.
     */
    private boolean fillResult(Recognition result, String msg,
                               Map<String, String> fillResults) {
        result.setResults(new LinkedHashMap<String, RecognizedField>());
        for (Map.Entry<String, String> p : fillResults.entrySet()) {
            RecognizedField values = new RecognizedField(p.getKey());
            List<String> lst = new LinkedList<>();
            lst.add(p.getValue());
            values.setValues(lst);
            result.getResults().put(p.getKey(), values);
        }
        addFirstEntry(result, msg, fillResults);
        return true;
    }

    /**
     * The subtitle is the first field whose name does not contain "时间" (time). If there are no
     * fields, or every field is a time field, no subtitle is set.
     */
    private boolean addFirstEntry(Recognition rcn, String msg, Map<String, String> fillResults) {
        String firstKey = null;
        for (Map.Entry<String, String> p : fillResults.entrySet()) {
            if (!p.getKey().contains("时间")) {
                firstKey = p.getKey();
                break;
            }
        }

        if (firstKey == null) {
            return true;
        }

        RecognizedField values = new RecognizedField(firstKey);
        LinkedList<String> lst = new LinkedList<>();
        lst.add(fillResults.get(firstKey));
        values.setValues(lst);
        rcn.setSubTitle(values);
        return true;
    }

    private Map<KeywordIndex, TextAnalyzer> parsers = null;

    /**
     * Builds one analyzer per rule, in rule order. The LinkedHashMap keeps that order, and
     * matchRules depends on it to decide whose label wins. rules must already be parsed.
     */
    public Map<KeywordIndex, TextAnalyzer> matchesFilter() {
        Map<KeywordIndex, TextAnalyzer> parsers = new LinkedHashMap<>();
        for (KeywordIndex parser : rules) {
            TextAnalyzer ana = createParser(parser);
            if (null != ana) {
                parsers.put(parser, ana);
            }
        }
        return parsers;
    }

    public abstract TextAnalyzer createParser(KeywordIndex parser);

    /**
     * Blank lines and lines starting with // or # are skipped. A line ending in { opens a level
     * and a lone } closes one. Whenever the depth is 0 on a kept line, the current rule is kept if
     * it has a classfilter pattern and at least one pattern or anchored pattern rule; it is then
     * built and a fresh rule starts.
     */
    public ArrayList<KeywordIndex> parseRules(ArrayList<String> lns) {
        ArrayList<KeywordIndex> rules = new ArrayList<>();
        KeywordIndex rule = null;
        // brace nesting depth; a rule is complete when it returns to 0
        int depth = 0;
        // The depth-0 branch runs for every kept top-level line, so header lines are only read
        // inside braces. A top-level header line just ends the current rule.
        KeywordIndex crouRule = new KeywordIndex();
        rule = crouRule;
        for (int j = 0; j < lns.size(); j++) {
            String line = lns.get(j).trim();
            if (line.equals("") || line.startsWith("//") || line.startsWith("#")) {
                continue;
            }
            if (line.endsWith("{")) {
                depth++;
            }
            if (line.equals("}")) {
                depth--;
            }
            if (depth == 0 && null != rule) {
                int rsz = 0;
                rsz += rule.getPatternRules().size();
                rsz += rule.getAnchoredPatternRules().size();

                if (rule.getPattern() != null && rsz != 0) {
                    if (onlineOnly) {
                        if (onlineOnly && rule.isFlag()) {
                            rules.add(rule);
                            rule.build();
                        }
                    } else {
                        rules.add(rule);
                        rule.build();
                    }
                }
                rule = new KeywordIndex();
            } else if (line.startsWith("online")) {
                // Header values come from the second tab field. A header line with no tab throws
                // ArrayIndexOutOfBoundsException.
                rule.setFlag(line.split("\t")[1].equals("true"));
            } else if (line.startsWith("code")) {
                rule.setName(line.split("\t")[1]);
            } else if (line.startsWith("subCateName")) {
                rule.setLabel(line.split("\t")[1]);
            } else if (line.startsWith("classfilter")) {
                // matchRules uses find on this regex, so it can match anywhere in the filter text.
                rule.setPattern(Pattern.compile(line.split("\t")[1]));
            } else if (line.startsWith("keys")) {
                ArrayList<RegexRule> group = new ArrayList<>();
                for (j = j + 1; j < lns.size(); j++) {
                    line = lns.get(j).trim();
                    if (line.equals("}")) {
                        // Stepping back one line lets the outer loop see this } and lower the
                        // depth. Without it the block's closing brace would be consumed here and
                        // the depth would stay one too high.
                        j--;
                        rule.addKeywordRules(group);
                        break;
                    }
                    if (line.startsWith("//") || line.startsWith("#")) {
                        continue;
                    } else {
                        // Entries with three or four tab fields become RegexRule entries. Lines
                        // with other field counts, blank lines included, are dropped.
                        String[] ps = line.split("\t");
                        if (ps.length == 3) {
                            group.add(new RegexRule(ps[0], ps[1], ps[2]));
                        } else if (ps.length == 4) {
                            group.add(new RegexRule(ps[0], ps[1], ps[2], ps[3]));
                        }
                    }
                }
            } else if (line.startsWith("values")) {
                ArrayList<PatternRule> group = new ArrayList<>();
                for (j = j + 1; j < lns.size(); j++) {
                    line = lns.get(j).trim();
                    if (line.equals("}")) {
                        j--;
                        rule.addPatternRules(group);
                        break;
                    }
                    if (line.startsWith("//") || line.startsWith("#")) {
                        continue;
                    } else {
                        // Entries with two or three tab fields become PatternRule entries; other
                        // field counts are dropped.
                        String[] ps = line.split("\t");
                        if (ps.length == 2) {
                            group.add(new PatternRule(ps[0], ps[1]));
                        } else if (ps.length == 3) {
                            group.add(new PatternRule(ps[0], ps[1], ps[2]));
                        }
                    }
                }
            }
        }
        return rules;
    }

    public void setLines(ArrayList<String> lines) {
        this.lines = lines;
    }

    /**
     * Stores the code used when several analyzers produce fields.
     */
    public void isBlocked(String multiCateName) {
        this.multiCateName = multiCateName;
    }

    /**
     * Stores the title and subcategory used when several analyzers produce fields.
     */
    public void matchesKnownWord(String defaultName) {
        this.defaultName = defaultName;
    }
}
