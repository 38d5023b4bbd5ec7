/*
 * Leaves every processing step as it is: texts and field maps come back unchanged, and both checks
 * report NORMAL.
 */
package unnamed;

import java.util.LinkedHashMap;

public class NoopParser extends TextAnalyzer {

    public NoopParser(KeywordIndex keywordIndex) {
        super(keywordIndex);
    }

    @Override
    public LinkedHashMap<String, String> refine(LinkedHashMap<String, String> coreMap, String message) {
        return coreMap;
    }

    @Override
    public ErrorCode2 checkCustom(LinkedHashMap<String, String> coreMap, String message) {
        return ParseErrorCodes.NORMAL;
    }

    /**
     * Accepts every input, so validation here never rejects a message.
     */
    @Override
    public ErrorCode2 validateInput(String message, String text) {
        return ParseErrorCodes.NORMAL;
    }

    @Override
    public String extractCore(String message, String text) {
        return text;
    }

    @Override
    public String formatResult(String message, String text) {
        return text;
    }
}
