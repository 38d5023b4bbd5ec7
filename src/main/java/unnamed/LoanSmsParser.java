/*
 * Specializes the SMS parser for loan and payment messages, setting an exception-phrase
 * filterPattern and adding provider names to knownWords. prepare cuts text from "您可" to the end of
 * the line, and removeEmptyFields keeps results with at least two fields and a single account,
 * without calling the superclass version.
 */
package unnamed;

import java.util.Collections;

public class LoanSmsParser extends SmsParser {

    public LoanSmsParser(String text) {
        super(text);

        this.filterPattern = "与对方确认|失败|已逾期|借款|提醒您|将于|转让|未归还|解约|提醒日|不需要执行|恭喜您成功使用|已受理";
        this.title = "支付宝,财付通,蚂蚁微贷,蚂蚁花呗,拉卡拉,快钱,京东金融";

        Collections.addAll(knownWords, title.split(","));
    }

    @Override
    public void prepare() {
        currentText = currentText.replaceAll("您可.*$", "");
    }

    @Override
    public void checkFields() {
        super.checkFields();
    }

    @Override
    public void removeEmptyFields() {
        if (fieldMap.size() <= 1) {
            clearState();
            return;
        }
        if (fieldMap.containsKey("账户") && getFieldValues("账户").size() > 1) {
            clearState();
            return;
        }
        // A transaction time that is exactly "1/2", "1/3" or "1/4" is dropped while the other
        // fields stay.
        if (fieldMap.containsKey("交易时间") && fieldMap.get("交易时间").getValues().get(0).matches("1/[234]")) {
            fieldMap.remove("交易时间");
        }

    }

}
