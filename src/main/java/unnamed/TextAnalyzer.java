/*
 * Parses a message text from a sender number into labelled fields; subclasses supply the
 * validation, core extraction, formatting, refining and custom checks. process first runs
 * checkValidity and extractName. Only when both succeed does fillResult match field rules and
 * value rules from the KeywordIndex against the extracted text. It then pairs each value with a
 * nearby field name, refines the pairs and checks them against count and length limits. Results
 * and error codes travel in one ParseState, and the text and phoneNumber fields are overwritten on
 * every call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TextAnalyzer
{
	/**
	 * Limits used by checkEntries: 2 to 15 fields, keys of 2 to 15 characters and values of 2 to
	 * 35.
	 */
	private int minCount = 2;
	private int maxCount = 15;	
	private int minKeyLength = 2;
	private int maxKeyLength = 15;	
	private int minValueLength = 2;
	private int maxValueLength = 35;
	
	/**
	 * Each entry is removed from the core text with replaceAll, so it is treated as a regular
	 * expression.
	 */
	private ArrayList<String> ignoredWords = new ArrayList<String>();
	/**
	 * A sender number matching any of these fails validation with PHONE_LIMIT_FAILED.
	 */
	private ArrayList<Pattern> ignorePatterns = new ArrayList<Pattern>();
	private ArrayList<Pattern> rejectPatterns = new ArrayList<Pattern>();
	/**
	 * When empty, any text passes; otherwise the text must carry bracketed tags, and every one of
	 * them must be in this set, brackets included.
	 */
	private HashSet<String> allowedTags = new HashSet<String>();
	private static final String[] punctuation = new String[] { ",", "!", "?", ";", "\"", "'", "<", ">", "\\[", "\\]", "_", "=", "@", "#", "^", "&", "`", "~", "\\", ":", "？", "，", "：", "“", "”", "。", "、", "；", "‘", "！", "—", "《", "》" };
	/**
	 * Matches a tag of 2 to 8 characters in [] or 【】 at the very start or the very end of the
	 * text; the captured group includes the brackets.
	 */
	private static final Pattern bracketPattern = Pattern.compile("(?:(^[\\[【][^\\[\\]【】]{2,8}[\\]】]|[\\[【][^\\[\\]【】]{2,8}[\\]】]$))");
	protected String text;
	protected String phoneNumber;
	protected KeywordIndex config;
	
	public TextAnalyzer(KeywordIndex config)
	{
	    this.config = config;
	}
		
	public final ParseState process(String number, String text)
	{
	    this.text = text;
	    this.phoneNumber = number;
	    
		ParseState parseState = new ParseState();
		String extractedText = extractText(number, text, parseState);
		// The key is set even when validation failed, so every returned ParseState carries the
		// config label.
		parseState.setKey(config.getLabel());
		
		// An empty extraction or a validity error ends parsing with no fields.
		if (extractedText.equals("") || parseState.getKind().getErrCode() != 0)
			return parseState;
		
		fillResult(number, extractedText, parseState);
			
		return parseState;
	}
	
	private boolean fillResult(String number, String text, ParseState parseState)
	{
        //compute join data
        ArrayList<MatchRange> fieldMatches = collectFieldMatches(number, text);
        ArrayList<RankedMatch> labelMatches = collectLabelMatches(number, text);
        LinkedHashMap<String, String> fields = null;
        LinkedHashMap<String, ArrayList<Integer>> indexes = new LinkedHashMap<String, ArrayList<Integer>>();
        // pairMatches fills indexes with the start and end of each value, under the same key as in
        // fields.
        fields = pairMatches(fieldMatches, labelMatches, text, indexes);
        //fill all fields to parseState
        fields = this.refine(fields, text);
        parseState.setFields(fields);
        parseState.setIndexes(indexes);
        parseState.setKind(checkResult(fields, text));
        
        //filter all indexes
        Iterator<Map.Entry<String, ArrayList<Integer>>> iterator = indexes.entrySet().iterator();
        // A failed check clears the fields, which also makes the loop below remove every index.
        if (parseState.getKind().getErrCode() != 0)
        {
            parseState.getFields().clear();
        }
        // Indexes are kept only for keys that survive refine, so fields and indexes stay in step.
        while (iterator.hasNext()) 
        {
            Map.Entry<String, ArrayList<Integer>> entrty = iterator.next();
            if (!fields.containsKey(entrty.getKey()))
                iterator.remove();
        }
               
               
        return true;
	}
	
	/**
	 * Walks value matches in order. A value with its own keyword is stored under that keyword. One
	 * without a keyword looks for a field match ending at most 2 characters before it (after
	 * skipping spaces just before the value) whose filter accepts the value text, preferring the
	 * longest field text and then the nearest. Example: in "Name: Bob", field "Name:" ends at 5
	 * and value "Bob" starts at 6; the space at 5 cuts d from 1 to 0, so Bob is stored under that
	 * field's label.
	 */
	private LinkedHashMap<String, String> pairMatches(ArrayList<MatchRange> fieldMatches, ArrayList<RankedMatch> labelMatches, String text, Map<String, ArrayList<Integer>> indexes)
    {
        LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();
        // Position in fieldMatches shared across values; since both lists are sorted, each value
        // resumes scanning where the previous one stopped.
        int labelBak = 0;
        for (int count = 0; count < labelMatches.size(); count++)
        {
            RankedMatch label = labelMatches.get(count);          
            int lableS = 0, last = 0;
            int fieldES = 0, fieldE = 0, filedLast = 0;
            int distance = Integer.MAX_VALUE;
            String longest = "";
            String key = label.getSecondText();
            
            if (key.equals(""))
            {
                lableS = label.getStart();
                last = label.getEnd();
                // the field index carries over between labels
                for (labelBak = labelBak < 0 ? 0 : labelBak; labelBak < fieldMatches.size(); labelBak++)
                {
                    MatchRange m = fieldMatches.get(labelBak);
                    
                    fieldES  = m.getStart();
                    fieldE = m.getEnd();                    
                    
                    int d = lableS - fieldE;
    
                    filedLast = lableS - 1;
                    while (d > 0 && filedLast >=0  && text.charAt(filedLast) == ' ')//support field find field, a field match: "信息: " 
                    { //advance the pos
                        d--;
                        filedLast--;
                    }
                    // A field ending past the value's start stops the scan and steps back one, so
                    // the next value examines that field again.
                    labelBak -= d < 0 ? 1 : 0;
                    if (d < 0)
                        break;
                    if (d <= 2 && m.getFilter().matcher(label.getFirstText()).find()
                    		&& (longest.length() < m.getText().length()
                                || (longest.length() == m.getText().length() && distance > d)))
                    {
                        longest = m.getText();
                        distance = d;
                        key = m.getLabel();
                    }
                }
            }
            
            // A value with no keyword and no qualifying field is dropped.
            if (key.equals(""))
            {
                continue;
            }
       
            // Repeated keys get trailing spaces: a second Name is stored as "Name " and a third as
            // "Name  ".
            while (fields.containsKey(key))
            {//deal with the duplicate key
                key += " ";
            }
            //fill field details
            fields.put(key, label.getFirstText());
            ArrayList<Integer> positions = new ArrayList<Integer>();
            positions.add(label.getStart());
            positions.add(label.getEnd());                   
            //fill index details
            indexes.put(key, positions);   
        }
                
        return fields;
    }
	
	public abstract LinkedHashMap<String, String> refine(LinkedHashMap<String, String> candidate, String text);
	
	private ErrorCode2 checkResult(LinkedHashMap<String, String> fields, String text)
	{
		ErrorCode2 errorCode = checkCustom(fields, text);
		if (errorCode.getErrCode() != 0)
			return errorCode;
		
		return checkEntries(fields, text);
	}
	
	/**
	 * Checks run in order and the first failure is returned; the punctuation test compares each
	 * listed mark as a plain substring of the key.
	 */
	private ErrorCode2 checkEntries(LinkedHashMap<String, String> fields, String text)
	{
		if (fields.size() < minCount) return ParseErrorCodes.VALUE_COUNT_BELOW_MIN;
		if (fields.size() > maxCount) return ParseErrorCodes.VALUE_COUNT_ABOVE_MAX;
		
		for (Map.Entry<String, String> entry : fields.entrySet())
		{
			if (entry.getKey().length() < minKeyLength) return ParseErrorCodes.KEY_LENGTH_BELOW_MIN;
			if (entry.getKey().length() > maxKeyLength) return ParseErrorCodes.KEY_LENGTH_ABOVE_MAX;
			if (entry.getValue().length() > maxValueLength) return ParseErrorCodes.VALUE_LENGTH_ABOVE_MAX;
			if (entry.getValue().length() < minValueLength) return ParseErrorCodes.VALUE_LENGTH_BELOW_MIN;
			for (String mark : punctuation)
			{
				if (entry.getKey().contains(mark)) return ParseErrorCodes.KEY_HAS_PUNCTUATION;
			}
		}
		
		return ParseErrorCodes.NORMAL;
	}
	
	public abstract ErrorCode2 checkCustom(LinkedHashMap<String, String> fields, String text);
	
    /**
     * Drops each token whose range lies inside the range of the most recently kept token. Example:
     * sorted ranges (0,10), (2,5), (12,15) keep (0,10) and (12,15). A contained token is caught
     * only when its container comes earlier in the list.
     */
    private ArrayList<ScoredToken> removeContained(ArrayList<? extends ScoredToken> tokens)
    {
        ArrayList<ScoredToken> clean = new ArrayList<ScoredToken>();
        HashSet<Integer> filter = new HashSet<Integer>();
        int bound = 0;
        // Starts at 1 because token 0 is never filtered and serves as the first bound.
        for (int ts = 1; ts < tokens.size(); ts++)
        {
            int p1a = tokens.get(bound).getStart();
            int p1b = tokens.get(bound).getEnd();

            int p2a = tokens.get(ts).getStart();
            int p2b = tokens.get(ts).getEnd();

            if (p1a <= p2a && p1b >= p2b)
            {
                filter.add(ts);
            }
            else
            {
                bound = ts;
            }
        }
        for (int i = 0; i < tokens.size(); i++)
        {
            if (filter.contains(i))
                continue;
            clean.add(tokens.get(i));
        }
        return clean;

    }
	
	/**
	 * Each nonblank capture group of each rule match becomes a field match. It is labelled by the
	 * rule's token for that group or, failing that, by the matched text itself, and it carries the
	 * group's sub-pattern when the rule has one.
	 */
	private ArrayList<MatchRange> collectFieldMatches(String number, String text)
    {
        ArrayList<MatchRange> items = new ArrayList<MatchRange>();

        for (RegexRule rule : config.matchRules(text))
        {            
            Pattern pattern = rule.getPattern();
            ArrayList<String> labels = rule.getTokens();
            ArrayList<Pattern> subPatterns = rule.getSubPatterns();
            Matcher m = pattern.matcher(text);
            while (m.find())
            {
                for (int i = 1; i <= m.groupCount(); i++)
                {
                    int start = m.start(i);
                    int end = m.end(i);
                    String match = m.group(i);
                    String label;
                    Pattern subPattern = null;

                    if (null == match || match.trim().equals(""))
                        continue;
                    if (null != labels && i - 1 < labels.size() && !labels.get(i - 1).equals(""))
                        label = labels.get(i - 1);
                    else
                        label = match;
                    if (null != subPatterns && i - 1 < subPatterns.size())
                        subPattern = subPatterns.get(i - 1);
                    items.add(new MatchRange(match, label, start, end,subPattern));
                }
            }
        }

        Collections.sort(items);
        ArrayList<MatchRange> clean = new ArrayList<MatchRange>();
        for (ScoredToken m : removeContained(items))
        {
            clean.add((MatchRange) m);
        }
        return clean;
    }
    
    /**
     * Works like collectFieldMatches, but a group without a keyword gets an empty label, which
     * tells pairMatches to find its field name in the text.
     */
    private ArrayList<RankedMatch> collectLabelMatches(String number, String text)
    {
        ArrayList<RankedMatch> items = new ArrayList<RankedMatch>();

        for (PatternRule rule : config.matchPatternRules(text))
        {
            Pattern pattern = rule.getPattern();
            ArrayList<String> labels = rule.getKeywords();
            Matcher m = pattern.matcher(text);
            while (m.find())
            {
                for (int i = 1; i <= m.groupCount(); i++)
                {
                    int start = m.start(i);
                    int end = m.end(i);
                    String match = m.group(i);
                    String label;

                    if (null == match || match.trim().equals(""))
                        continue;

                    if (null != labels && i - 1 < labels.size() && !labels.get(i - 1).equals(""))
                        label = labels.get(i - 1);
                    else
                        label = "";
                    items.add(new RankedMatch(match, label, start, end));
                }
            }    
        }
        
        Collections.sort(items);
        ArrayList<RankedMatch> clean = new ArrayList<RankedMatch>();
        for (ScoredToken m : removeContained(items))
        {
            clean.add((RankedMatch) m);
        }
        return clean;
    }
	
	private String extractText(String number, String text, ParseState parseState)
	{
		parseState.setKind(checkValidity(number, text));
		if (parseState.getKind().getErrCode() != 0)
			return "";
		
		return extractName(number, text);
	}
	
	private ErrorCode2 checkValidity(String number, String text)
	{
		ErrorCode2 errcd = validateInput(number, text); 
		if (errcd.getErrCode() != 0) return errcd;
		// The subclass check runs first, then the number, tag and reject filters; the first
		// failure decides the error code.
		if (!isNotIgnored(number)) return ParseErrorCodes.PHONE_LIMIT_FAILED;
		if (!hasAllowedTag(text)) return ParseErrorCodes.SIGNATURE_LIMIT_FAILED;
		if (!isNotRejected(text)) return ParseErrorCodes.KEYWORD_LIMIT_FAILED;
		
        return ParseErrorCodes.NORMAL;
	}
	
	public abstract ErrorCode2 validateInput(String number, String text);
	
	private boolean isNotIgnored(String number)
	{
		for (Pattern pattern : ignorePatterns)
		{
			if (pattern.matcher(number).find())
				return false;
		}
		
		return true;
	}
	
	private boolean hasAllowedTag(String text)
	{
		if (allowedTags.size() == 0) return true;
		
		Matcher m = bracketPattern.matcher(text);
		boolean found = false;
		
		while (m.find())
		{
			found = true;
			for (int i = 1; i <= m.groupCount(); i++)
			{
				if (!allowedTags.contains(m.group(i)))
				{
					return false;
				}
			}
		}
		
		// With tags required, text that has no tag at its start or end fails.
		return found;
	}
	
	private boolean isNotRejected(String text)
	{
		for (Pattern pattern : rejectPatterns)
		{
			if (pattern.matcher(text).find()) return false;
		}
		
		return true;
	}

	private String extractName(String number, String text)
	{
		// Empty text skips the subclass hooks and makes process stop with no fields.
		if (text.equals("")) return text;
	
		String core = extractCore(number, text);
		core = removeIgnoredWords(number, core);
		String result = formatResult(number, core);
		
		return result;
	}
	
	public abstract String extractCore(String number, String text);
	
	private String removeIgnoredWords(String number, String text)
	{
		String result = text;
		for (String word : ignoredWords)
		{
			result = result.replaceAll(word, "");
		}
		
		return result;
	}
	
	public abstract String formatResult(String number, String text);

	public void addIgnoredWords(String[] separators)
	{
		for (String e : separators)
		{ 
			ignoredWords.add(e);
		}
	}
	
	public void addIgnorePatterns(String[] patterns)
	{
		for (String p : patterns)
		{			
			ignorePatterns.add(Pattern.compile(p));
		}
	}
}
