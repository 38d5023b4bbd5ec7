/*
 * Specializes SmsParser to read credit-card bank SMS into named fields. The constructor registers
 * a blocked word and a filter pattern, and replaces the static session card. prepare rewrites
 * currentText by moving a trailing card signature to the front, cutting promotional and advisory
 * tails and normalising date, time and amount spacing. checkFields unwraps a bracketed transaction
 * type. removeEmptyFields then prunes fields or discards the result by sub-category and field
 * counts.
 */
package unnamed;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreditCardSmsParser extends SmsParser {

    /**
     * Field-name labels; their text equals the literal keys used below, so account and "账号" look
     * up the same fieldMap entry.
     */
    public static String account = "账号";
    public static String repaymentAccount = "还款账号";

    public static String cardType = "卡类型";
    public static String transactionAmount = "交易金额";
    public static String accountBalance = "账户余额";
    public static String foreignAccountBalance = "外币账户余额";
    public static String loanBalance = "贷款余额";

    public static String availableBalance = "可用余额";
    public static String creditLimit = "信用额度";
    public static String tempLimit = "临时额度";
    public static String foreignTempLimit = "外币临时额度";

    public static String minimumPayment = "最低还款额";
    public static String foreignMinimumPayment = "外币最低还款额";
    public static String remainingMinimumPayment = "剩余最低还款额";
    public static String minimumPaymentRemainingUnpaid = "最低还款额剩余未还金额";
    public static String overdueAmount = "逾期金额";
    public static String paidAmount = "已还金额";

    public static String amountDue = "应还金额";
    public static String remainingDue = "剩余应还额";

    public static String cashAdvanceLimit = "取现额度";
    public static String availableCashAdvanceLimit = "可用取现额度";
    public static String availableLimit = "可用额度";

    public static String periodPayment = "每期还款额";
    public static String firstPayment = "首期还款额";
    public static String interestAmount = "结息金额";
    public static String installableAmount = "可分期金额";
    public static String installmentAmount = "分期金额";

    public static String billAmount = "账单金额";
    public static String foreignBillAmount = "外币账单金额";

    public static String principal = "本金";
    public static String periodPrincipal = "每期本金";
    public static String periodFee = "每期手续费";
    public static String interestDue = "应还利息";
    public static String overpayment = "溢缴款";
    public static String pendingAmount = "待入账金额";
    public static String loanAmount = "贷款金额";
    public static String refundAmount = "退款金额";
    public static String serviceFee = "服务费";
    public static String requiredDeposit = "需补存金额";
    public static String arrears = "欠款";

    public static String transactionTime = "交易时间";
    public static String processingTime = "办理时间";
    public static String statementMonth = "账单月份";
    public static String billTime = "账单时间";
    public static String paymentTime = "还款时间";
    public static String dueDate = "到期还款日";
    public static String deadline = "截止时间";
    public static String cardOpenTime = "开卡时间";
    public static String validUntil = "有效期";
    public static String lossReportTime = "挂失时间";
    public static String modifiedTime = "修改时间";
    public static String expiryTime = "到期时间";
    public static String maturityTime = "到期时间"; //同"expiryTime"
    public static String effectiveTime = "生效时间";
    public static String feePaymentTime = "缴费时间";
    public static String issueDate = "发放日期";
    public static String firstPaymentDate = "首期还款日";

    public static String overdueTerms = "逾期期数";
    public static String overdueDays = "逾期天数";

    public static String loanType = "贷款类型";
    public static String loanStatus = "贷款状态";

    public static String repaymentMethod = "还款方式";
    public static String status = "状态";
    public static String interestRate = "利率";

    public static String transactionType = "交易类型";
    public static String transactionMethod = "交易方式";
    public static String fee = "手续费";
    public static String serviceName = "服务名称";
    public static String orderNumber = "订单号";
    public static String installmentTerms = "分期期数";
    public static String currentTerm = "当前期数";

    public static String spentPoints = "消费积分";
    public static String expiringPoints = "到期积分";
    public static String accumulatedPoints = "累积积分";
    public static String addedPoints = "新增积分";
    public static String remainingPoints = "剩余积分";

    public static String verificationCode = "验证码";
    public static String password = "密码";

    /**
     * Static, so every parser instance shares it, and each new parser replaces the card the
     * previous one created.
     */
    public static BankNoticeCard session = null;

    public CreditCardSmsParser(String currentAddress) {
        super(currentAddress);
        session = new BankNoticeCard(currentAddress);

        // Both members are inherited, and the alternation's listed phrases (for example four
        // literal asterisks or foreign-currency names) are handed to the base class here.
        blockedWords.add("10086");
        filterPattern = "公积金|特约取款|预授权|扣费失败|累计交易|寄出|预算|股市|小贴士|抵扣|溢缴款|额度将?恢复为|利率调整|正在通过(电话)银行申请|确认本人使用|已被停用|美元账单|申请.*预借现金|将于[年月日0-9]+扣款|账单已过|逾期超过.*将|\\*{4}|已超过?信用额度|(新西兰|瑞士法郎|新加坡|加拿大)元|本期账单[美日]元|交易如下:|境外|将关户|未还金额|没有透支款项|人民币未还|卡将于";
    }

    @Override
    public void prepare() {

        // Matches a card signature only at the very end, either a Chinese name followed by 信用卡 and
        // a bracketed tag, or a bracketed tag ending in 信用卡. The Chinese run starts at the
        // leftmost possible position, so in "消费100元中心信用卡[提醒]" the match is "元中心信用卡[提醒]".
        Pattern pattern = Pattern.compile("(?:[\\u4E00-\\u9FFF]+信用卡\\[[^\\[\\]]+\\]|\\[[^\\[\\]]+信用卡\\])$");
        Matcher matcher = pattern.matcher(currentText);
        // The signature is copied to the front only when no other 信用卡 or 贷记卡 remains after
        // removing it, so the card type is stated first; replace drops every copy of the matched
        // text.
        if (matcher.find() && !currentText.replace(matcher.group(), "").matches(".*(信用卡|贷记卡).*")) {
            currentText = matcher.group() + " " + currentText;
        }

        //去掉常见无用对话
        currentText = currentText.replaceAll("(?:感谢|欢迎|敬[请表]|您可|祝您|谢谢).*$", "");//去聊天
        currentText = currentText.replaceAll("(([0-9/月日]+前|现在)可?(办理|回复|通过)).*$", "");//去邀请回复
        currentText = currentText.replaceAll("((分[0-9]+期还款)?回复|编辑|发送).*$", "");//去广告
        // The lookbehind keeps 我行 when it follows 签约, 办理, 开通 or 注销, so only other mentions of 我行
        // truncate the message.
        currentText = currentText.replaceAll("(?<!签约|办理|开通|注销)我行.*$", "");
        currentText = currentText.replaceAll("邀您.*$", "");
        currentText = currentText.replaceAll("(合计费率|分期[0-9]+期及以上|可申请按?([0-9/]{4,}|本)期).*$", "");//去分期
        currentText = currentText.replaceAll("若[因要您未已非].*$", "");
        currentText = currentText.replaceAll("如([遇需您有]|已(?!于)|不足).*$", "");//去申请
        currentText = currentText.replaceAll("(?:(?:微信)?(?:关注|绑定?)|可加).*$", "");//去关注
        currentText = currentText.replaceAll("(登[陆录]).*$", "");//去登陆
        currentText = currentText.replaceAll("搜索微信公众号.*$", "");
        currentText = currentText.replaceAll("点击.*服务", "");
        currentText = currentText.replaceAll("即日(?:起(?!您)至?|在|生效|畅享).*$", "");
        currentText = currentText.replaceAll("请您?(?:确[保]|点击|检查|查[询收看]|登录|关注|核[对实]|联系|致电|留意|注意|妥善|[至以勿]).*$", "");
        currentText = currentText.replaceAll("为了?(?:保[持护障证]|避免|维护|确保).*$", "");
        currentText = currentText.replaceAll("(?:以[免便]).*$", "");
        currentText = currentText.replaceAll("持..(?:银行)?信用卡.*$", "");
        currentText = currentText.replaceAll("(?:特别提示|详[情见洽询]).*$", "");
        currentText = currentText.replaceAll("(?:致电|拨打).*$", "");
        currentText = currentText.replaceAll("本(?:[行卡]|短信|内容|信息).*$", "");
        currentText = currentText.replaceAll("(APP理财|猛击|[0-9]{1,2}月期间).*$", "");

        //去除语法错误
        currentText = currentText.replaceAll("账户卡存金额", "账户卡存入金额");
        // Removes the optional spaces inside a full year-month-day date so later date patterns see
        // one token.
        currentText = currentText.replaceAll("([0-9]+) 年 ?([0-9]+) 月 ?([0-9]+) ?日", "$1年$2月$3日");
        currentText = currentText.replaceAll("([0-9]+月) ([0-9]+日)", "$1$2");
        // Inserts the missing space between a yyyy-MM-dd date and an HH:mm:ss time that were run
        // together.
        currentText = currentText.replaceAll("([0-9]{4})-([0-9]{2})-([0-9]{2})([0-9]{2}):([0-9]{2}):([0-9]{2})", "$1-$2-$3 $4:$5:$6");
        // "100 元" becomes "100元"; only a space right after a digit is removed.
        currentText = currentText.replaceAll("(?<=[0-9]) 元", "元");
        // Strips part markers such as (1/2); only single digits 1 to 9 match, so (1/10) stays.
        currentText = currentText.replaceAll("\\([1-9]/[1-9]\\)", "");
        currentText = currentText.replaceAll("用途.*$", "");

        //去重要性较低的信息
        currentText = currentText.replaceAll("今日累计[^,]+", "");
        currentText = currentText.replaceAll("((摘要|附言):|还在为).*$", "");
        currentText = currentText.replaceAll("(分期限时).*$", "");

        //去逾期警告
        currentText = currentText.replaceAll("逾期.*超过.*天.*将.*$", "");
    }

    @Override
    public void checkFields() {
        // Runs the base checks first, then only reshapes the first transaction-type value.
        super.checkFields();

        if (fieldMap.containsKey("交易类型")) {
            String typeValue = getFieldValues("交易类型").get(0);
            // Whole-value brackets are required, with at least one character inside: "[消费]"
            // becomes "消费", while "[]" is left unchanged.
            if (typeValue.matches("\\[.+\\]")) {
                typeValue = typeValue.replaceAll("[\\[\\]]", "");
            }
            getFieldValues("交易类型").set(0, typeValue);
        }
    }

    @Override
    public void removeEmptyFields() {
        super.removeEmptyFields();

        // With 可分期金额 and 分期期数 present, the due date is dropped rather than the result; {可分期金额,
        // 分期期数, 到期还款日} leaves two fields and passes the single-field check below.
        if (fieldMap.containsKey("可分期金额") && fieldMap.containsKey("分期期数") && fieldMap.containsKey("到期还款日")) {//不允许包含"分期期数", "到期还款日"
            fieldMap.remove("到期还款日");
        }

        // Several term counts remove only this field, and this runs before the final multi-value
        // loop, which would otherwise discard the whole result.
        if (fieldMap.containsKey("分期期数") && getFieldValues("分期期数").size() > 1) {
            fieldMap.remove("分期期数");
        }

        // Several account numbers or bill amounts make the message ambiguous, so the result is
        // cleared and later checks are skipped.
        if (fieldMap.containsKey("账号") && getFieldValues("账号").size() > 1) {
            clearState();
            return;
        }
        if (fieldMap.containsKey("账单金额") && getFieldValues("账单金额").size() > 1) {
            clearState();
            return;
        }

        // Counted after the removals above, so a message reduced to one field is discarded.
        if (fieldMap.size() == 1) {//不允许只有一个field
            clearState();
            return;
        }

        // These two sub-categories need an account, either 账号 or 贷款账号.
        if (equalsAny(result.getSubCategory(), new String[]{"银行通知", "交易提醒"})) {//不允许"银行通知", "交易提醒"不包含账号
            if (!fieldMap.containsKey(account) && !fieldMap.containsKey("贷款账号")) {
                clearState();
                return;
            }
        }

        // A result holding exactly the account and card type carries nothing specific to these
        // sub-categories.
        if (equalsAny(result.getSubCategory(), new String[]{"信用卡还款失败", "信用卡还款提醒", "信用卡还款成功", "银行通知", "信用卡额度调整成功"})) {//不允许这些类型只包含账号和卡类型
            if (fieldMap.size() == 2) {
                if (fieldMap.containsKey(account) && fieldMap.containsKey(cardType)) {
                    clearState();
                    return;
                }
            }
        }

        if (result.getSubCategory().equals("分期提醒")) {//分期提醒必须包含分期信息
            // containsAnyKey receives the keys as one comma-separated string.
            if (!containsAnyKey("分期金额,可分期金额,首期还款额,每期还款额", fieldMap)) {
                clearState();
                return;
            }
        }

        if (result.getSubCategory().equals("交易提醒")) {
            if (!containsAnyKey("交易金额", fieldMap)) {
                clearState();
                return;
            }
        }

        // These sub-categories are cleared whatever fields were found.
        if (equalsAny(result.getSubCategory(), new String[]{"积分提醒", "分期提醒", "银行通知", "贷款还款成功", "贷款还款提醒", "贷款发放成功", "激活提醒", "余额提醒", "信用卡还款失败", "交易失败提醒"})) {//排除分期提醒, 积分提醒, "银行通知", "贷款还款成功", "贷款还款提醒", "贷款发放成功", "激活提醒", "余额提醒", "信用卡还款失败", "交易失败提醒"
            clearState();
            return;
        }

        // Repayment success and reminder results need at least three fields.
        if (equalsAny(result.getSubCategory(), new String[]{"信用卡还款成功", "信用卡还款提醒"})) {//不允许"信用卡还款成功", "信用卡还款提醒"不超过两个field
            if (fieldMap.size() <= 2) {
                clearState();
                return;
            }
        }

        //不允许同一字段出现多个值
        for (Map.Entry<String, RecognizedField> entry : fieldMap.entrySet()) {
            // Any field still holding two or more values clears the whole result.
            if (entry.getValue().getValues().size() >= 2) {
                clearState();
                return;
            }
        }
    }

    @Override
    public Recognition parse(String address, String msg) {
        // Delegates unchanged to the base parser, which drives the overridden hooks.
        return super.parse(address, msg);
    }

}
