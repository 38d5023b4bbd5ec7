/*
 * Implements every step as an identity: text and field maps come back as given, and validateInput
 * and checkCustom report NORMAL for any input.
 */
package unnamed;

import java.util.LinkedHashMap;

public class PassThroughParser extends TextAnalyzer {

    public PassThroughParser(KeywordIndex keywordIndex) {
        super(keywordIndex);
    }

    /**
     * No input is rejected at this step.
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
    public LinkedHashMap<String, String> refine(LinkedHashMap<String, String> coreMap, String message) {
        return coreMap;
    }

    @Override
    public String formatResult(String message, String text) {
        return text;
    }

    @Override
    public ErrorCode2 checkCustom(LinkedHashMap<String, String> coreMap, String message) {
        return ParseErrorCodes.NORMAL;
    }

}
