/*
 * Configures a rule parser for operator notices and picks a concrete TextAnalyzer by the keyword's
 * label; a label without a branch yields null.
 */
package unnamed;

public class TelecomNoticeFactory extends ConfigRuleParser {

    /**
     * Never changed in the shown code, so setOnlineOnly always receives false.
     */
    private static boolean enabled = false;

    public TelecomNoticeFactory(String handler) {
        super(handler);
        this.setOnlineOnly(enabled);
        this.matchesKnownWord("运营商提醒");
        this.setLines(RegexSplitter.operatorConfLines);
        this.isBlocked("10FFFFFF");
    }

    @Override
    public TextAnalyzer createParser(KeywordIndex kw) {

        TextAnalyzer p = null;

        // The labels are distinct, so at most one branch assigns p.
        if (kw.getLabel().equals("流量提醒")) {
            p = new DataPlanParser(kw);
        }

        if (kw.getLabel().equals("话费提醒")) {
            p = new FeeDetailParser(kw);
        }

        if (kw.getLabel().equals("余额提醒")) {
            p = new BalanceSmsParser(kw);
        }

        if (kw.getLabel().equals("充值成功")) {
            p = new NoopParser(kw);
        }

        if (kw.getLabel().equals("套餐消费提醒")) {
            p = new PassThroughParser(kw);
        }

        return p;
    }
}
