/*
 * Indexes keyword and pattern rules by name, so a message gets only the rules whose names appear
 * in it. Rules named "^" are kept apart as anchored and returned for every message. build numbers
 * keyword rules from 0 and pattern rules after the last keyword rule, then loads each distinct
 * name into the automaton with its list of indexes. matchRules and matchPatternRules split the
 * indexes of each hit back at that boundary. All add calls must come before build, because the
 * name-to-index lists are fixed there.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

class KeywordIndex {

    private String name;
    private boolean flag = false;
    private String label;
    private Pattern pattern;

    private ArrayList<RegexRule> keywordRules = new ArrayList<RegexRule>();
    private ArrayList<RegexRule> anchoredKeywordRules = new ArrayList<RegexRule>();
    private ArrayList<PatternRule> patternRules = new ArrayList<PatternRule>();
    private ArrayList<PatternRule> anchoredPatternRules = new ArrayList<PatternRule>();
    /**
     * Maps each rule name to the indexes of every rule that carries it, across both rule lists.
     */
    private DoubleArrayTrie<ArrayList<Integer>> automaton = new TokenParser<ArrayList<Integer>>();

    /**
     * Anchored rules come first, then the keyword rules for each name found in message, in the
     * order matchText reports the hits. Indexes at or past the keyword-rule count belong to
     * pattern rules and are skipped here.
     */
    public ArrayList<RegexRule> matchRules(String message) {
        ArrayList<RegexRule> regexRules = new ArrayList<RegexRule>();
        for (RegexRule regexRule : anchoredKeywordRules) {
            regexRules.add(regexRule);
        }
        List<String> output = new LinkedList<String>();
        List<ArrayList<Integer>> outputObject = new LinkedList<ArrayList<Integer>>();
        automaton.matchText(message, output, outputObject);
        for (Object object : outputObject) {
            @SuppressWarnings("unchecked")
            ArrayList<Integer> ruleIndexes = (ArrayList<Integer>) object;
            for (Integer index : ruleIndexes) {
                if (index < keywordRules.size())
                	regexRules.add(keywordRules.get(index));
            }
        }
        return regexRules;
    }

    public ArrayList<PatternRule> matchPatternRules(String message) {
        // This local list shadows the field, so the field is reached below as this.patternRules.
        ArrayList<PatternRule> patternRules = new ArrayList<PatternRule>();
        for (PatternRule patternRule : anchoredPatternRules) {
            patternRules.add(patternRule);
        }
        List<String> output = new LinkedList<String>();
        List<ArrayList<Integer>> outputObject = new LinkedList<ArrayList<Integer>>();
        automaton.matchText(message, output, outputObject);
        for (Object object : outputObject) {
            @SuppressWarnings("unchecked")
            ArrayList<Integer> ruleIndexes = (ArrayList<Integer>) object;
            for (Integer index : ruleIndexes) {
                // Subtracting the keyword-rule count turns a combined index back into a position
                // in the pattern-rule list.
                if (index >= keywordRules.size())
                    patternRules.add(this.patternRules.get(index - keywordRules.size()));
            }
        }
        return patternRules;
    }

    public boolean build() {
        // Capacity starts at twice the rule count; with no rules, nothing is allocated and build
        // returns true at once.
        int capacity = 2 * (keywordRules.size() + anchoredKeywordRules.size()
                + patternRules.size() + anchoredPatternRules.size());
        if (capacity == 0)
            return true;
        automaton.allocate(capacity);
        long timeIn = System.currentTimeMillis();

        Map<String, ArrayList<Integer>> keyToRuleIndexes = new HashMap<String, ArrayList<Integer>>();
        for (int i = 0; i < keywordRules.size(); ++i) {
            RegexRule rule = keywordRules.get(i);
            // Several rules may share a name; the name is added to the automaton once, and its
            // list gains the index of each of those rules.
            if (!keyToRuleIndexes.containsKey(rule.getName())) {
                keyToRuleIndexes.put(rule.getName(), new ArrayList<Integer>());
                automaton.addKey(rule.getName());
            }
            keyToRuleIndexes.get(rule.getName()).add(i);
        }

        for (int i = 0; i < patternRules.size(); ++i) {
            PatternRule rule = patternRules.get(i);
            if (!keyToRuleIndexes.containsKey(rule.getName())) {
                keyToRuleIndexes.put(rule.getName(), new ArrayList<Integer>());
                automaton.addKey(rule.getName());
            }
            keyToRuleIndexes.get(rule.getName()).add(i + keywordRules.size());
        }
        // While automaton.build() returns false, capacity doubles and is reallocated, giving 2n,
        // 4n, 8n and so on.
        while (!automaton.build()) {
            capacity *= 2;
            automaton.allocate(capacity);
        }

        for (Map.Entry<String, ArrayList<Integer>> entry : keyToRuleIndexes.entrySet()) {
            automaton.put(entry.getKey(), entry.getValue());
        }

        long timeOut = System.currentTimeMillis();
        // Writes the build time, tagged with the label, to standard error.
        System.err.println(label + ": build ac time is " + (timeOut - timeIn) + " ms");
        return true;
    }

    public ArrayList<PatternRule> getPatternRules() {
        return patternRules;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<PatternRule> getAnchoredPatternRules() {
        return anchoredPatternRules;
    }

    public void setPattern(Pattern pattern) {
		this.pattern = pattern;
	}

	public String getName() {
        return name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * A rule named exactly "^" is anchored; every other rule is indexed by its name when build
     * runs.
     */
    public void addKeywordRules(ArrayList<RegexRule> list) {
        for (RegexRule rule : list) {
            if (rule.getName().equals("^"))
                anchoredKeywordRules.add(rule);
            else
                keywordRules.add(rule);
        }
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * Splits pattern rules the same way addKeywordRules splits keyword rules.
     */
    public void addPatternRules(ArrayList<PatternRule> list) {
        for (PatternRule rule : list) {
            if (rule.getName().equals("^"))
                anchoredPatternRules.add(rule);
            else
                patternRules.add(rule);
        }
    }

    public String getLabel() {
        return label;
    }

    public Pattern getPattern() {
		return pattern;
	}


}
