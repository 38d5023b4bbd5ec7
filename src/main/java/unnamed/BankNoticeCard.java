/*
 * Configures the inherited rule parser in its constructor, and in createParser hands a keyword
 * index labelled "交易提醒" to a new ReminderCard; any other label gets null.
 */
package unnamed;

public class BankNoticeCard extends ConfigRuleParser {

    private static boolean enabled = true;

    public BankNoticeCard(String label) {
        super(label);
        this.setOnlineOnly(enabled);
        matchesKnownWord("银行通知");
        isBlocked("0FFFB5FF");
        setLines(RegexSplitter.bankPatchLines);
    }



    @Override
    public TextAnalyzer createParser(KeywordIndex keywordIndex) {
        if (keywordIndex.getLabel().equals("交易提醒")) {
            return new ReminderCard(keywordIndex);
        }

        return null;
    }

}
