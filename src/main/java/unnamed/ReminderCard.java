package unnamed;

/**
 * Analyzer of the bank's 交易提醒 rule blocks: the rule block's keys and values are the card's
 * fields as they stand.
 */
public class ReminderCard extends PassThroughParser {

    public ReminderCard(KeywordIndex keywordIndex) {
        super(keywordIndex);
    }
}
