/*
 * Holds the label vocabulary for bank card and loan notices and exposes one getter per field; each
 * getter asks the inherited find for the DataEntry that matches that field's label or labels.
 * Array constants list alternative Chinese wordings for the same value. For example, the bill
 * amount may be labelled 应还款额, 本期应还 or 账单金额. Single-string constants have just one wording. The
 * class keeps no state of its own: every getter and toString read through find, so results depend
 * on what the base class holds when they are called.
 */
package com.calrorix.android.smscard;

/**
 * Silences the compiler's serialVersionUID warning for this class.
 */
@SuppressWarnings("serial")
public class CardBank extends CardBase {

	/**
	 * Each KEY_ array groups synonyms for one field; here they are the plain account wording and
	 * the loan-account wording 贷款账号.
	 */
	public static final String[]	KEY_ACCOUNT							= { "账号", "贷款账号" };
	public static final String[]	KEY_BILL_TIME						= { "账单日期", "账单时间", "账单日" };
	public static final String[]	KEY_BILL_MONEY						= { "应还款额", "应还金额", "未还金额",
			"本期应还金额", "本期应还", "本期账单金额", "本期账单", "本期金额", "本期需还", "账单金额", "本期欠款金额" };
	public static final String[]	KEY_BILL_MONTH						= { "账单月份", "月份", "欠款月份" };
	public static final String[]	KEY_LATE_TIME						= { "逾期天数", "逾期时间" };
	/**
	 * Labels for the total amount currently owed, as distinct from the current bill amount in
	 * KEY_BILL_MONEY.
	 */
	public static final String[]	KEY_ARREARS_MONEY					= { "当前欠款", "总欠款金额", "总欠款", "拖欠金额",
			"欠款金额", "欠款余额", "欠款", "欠款总额" };
	/**
	 * Labels for what is still left to repay on the bill, read by getRemainRepay and shown by
	 * toString.
	 */
	public static final String[]	KEY_REMAIN_REPAY					= { "仍需还款金额", "仍需还款额", "仍需还款 ",
			"余应还金额", "剩余应还额", "剩余应还", "剩余欠款", "剩余账单金额", "剩余还款金额", "剩余还款额", "剩余还款", "本期仍需还款",
			"还需还款", "账单仍需还款", "本期剩余应还" };
	public static final String[]	KEY_MIN_REPAY						= { "最低应还金额", "最低应还额", "最低还款额",
			"最低还款", "最小还款额", "外币最低还款额", "最低还款额" };
	/**
	 * These longer phrases contain minimum-repayment wordings such as 最低还款额 from KEY_MIN_REPAY,
	 * yet they name the remaining minimum, a separate field with its own getter.
	 */
	public static final String[]	KEY_REMAIN_MIN_REPAY				= { "剩余最低应还金额", "剩余最低还款额", "剩余最低还款",
			"最低剩余应还额" };
	/**
	 * Due-date labels; the final deadline wordings sit apart in KEY_DEADLINE and are read by
	 * getDeadLine.
	 */
	public static final String[]	KEY_DUE_DAY							= { "到期还款日", "欠款到期日", "还款到期日", "还款时间" };
	public static final String[]	KEY_DEADLINE						= { "最后还款日", "扣款截止时间", "缴款截止日", "缴纳截止日",
			"还款截止时间", "首期还款日" };
	/**
	 * From here to KEY_RATE are the instalment-plan labels: total amount, fee per period, total
	 * fee, number of periods and rate.
	 */
	public static final String[]	KEY_STAGE_AMOUNT					= { "分期总金额", "分期金额" };
	public static final String[]	KEY_STAGE_COUNTER_FEE				= { "分期手续费", "每月手续费", "每期手续费" };
	public static final String[]	KEY_TOTAL_COUNTER_FEE				= { "总手续费", "总计手续费", "手续费" };
	public static final String[]	KEY_STAGE_NUM						= { "分期期数", "期数" };
	public static final String[]	KEY_RATE							= { "分期费率", "每期手续费率", "每期手续费费率", "每期费率" };
	/**
	 * Fields from here on have a single label, so find receives one string rather than a list of
	 * synonyms.
	 */
	public static final String		KEY_TOTAL_COUNTER_RATE				= "总手续费率";
	public static final String[]	KEY_EACH_REPAY						= { "每月应还金额", "每月还款金额", "每月还款额",
			"每期应还金额", "每期应还", "每期总还款金额", "每期还款金额", "每期还款额", "每期还款", "每月总还款金额" };
	public static final String[]	KEY_EACH_PRINCIPAL					= { "每期应还本金", "每期本金" };
	public static final String[]	KEY_FIRST_STAGE_REPAY				= { "首期应还金额", "首期还款额" };
	public static final String		KEY_FIRST_COUNTER_FEE				= "首期手续费";
	public static final String		KEY_FIRST_PRINCIPAL					= "首期本金";
	public static final String		KEY_CURRENT_BILL_OVERDRAFT			= "本期账单透支";
	public static final String		KEY_CARD_TYPE						= "卡类型";
	public static final String		KEY_OVERDUE_AMOUNT					= "逾期金额";
	public static final String		KEY_NEED_SAVE_UP					= "需存补额";
	public static final String		KEY_NO_BILL							= "未出账单";
	public static final String		KEY_CURRENT_NUM						= "当前期数";
	public static final String		KEY_STAGE_TIME						= "分期时间";
	public static final String		KEY_INTEREST_MONEY					= "应还利息";
	public static final String		KEY_CAN_STAGE_NUM					= "可分期期数";
	public static final String		KEY_AVAILABLE_INSTALMENT_AMOUNT		= "可分期金额";

	/**
	 * Returns whatever find yields for the bill-amount labels; every getter below follows this
	 * pattern with its own constant.
	 */
	public DataEntry getBillMoney() {
		return find(KEY_BILL_MONEY);
	}

	public DataEntry getCurrentBillOverdraft() {
		return find(KEY_CURRENT_BILL_OVERDRAFT);
	}

	public DataEntry getOverdueAmount() {
		return find(KEY_OVERDUE_AMOUNT);
	}

	public DataEntry getNeedSaveUp() {
		return find(KEY_NEED_SAVE_UP);
	}

	public DataEntry getNoBill() {
		return find(KEY_NO_BILL);
	}

	public DataEntry getAccout() {
		return find(KEY_ACCOUNT);
	}

	public DataEntry getBankCardType() {
		return find(KEY_CARD_TYPE);
	}

	public DataEntry getBillTime() {
		return find(KEY_BILL_TIME);
	}

	public DataEntry getMonth() {
		return find(KEY_BILL_MONTH);
	}

	public DataEntry getLateTime() {
		return find(KEY_LATE_TIME);
	}

	public DataEntry getArrearsMoney() {
		return find(KEY_ARREARS_MONEY);
	}

	public DataEntry getRemainRepay() {
		return find(KEY_REMAIN_REPAY);
	}

	public DataEntry getMinRepay() {
		return find(KEY_MIN_REPAY);
	}

	public DataEntry getReminMinRepay() {
		return find(KEY_REMAIN_MIN_REPAY);
	}

	public DataEntry getDueDay() {
		return find(KEY_DUE_DAY);
	}

	public DataEntry getDeadLine() {
		return find(KEY_DEADLINE);
	}

	public DataEntry getCanStageNum() {
		return find(KEY_CAN_STAGE_NUM);
	}

	public DataEntry getAvailableStageAmount() {
		return find(KEY_AVAILABLE_INSTALMENT_AMOUNT);
	}

	public DataEntry getStageAmount() {
		return find(KEY_STAGE_AMOUNT);
	}

	public DataEntry getStageCounterFee() {
		return find(KEY_STAGE_COUNTER_FEE);
	}

	public DataEntry getTotalCounterFee() {
		return find(KEY_TOTAL_COUNTER_FEE);
	}

	public DataEntry getStageTime() {
		return find(KEY_STAGE_TIME);
	}

	public DataEntry getCurrentNum() {
		return find(KEY_CURRENT_NUM);
	}

	public DataEntry getStageNum() {
		return find(KEY_STAGE_NUM);
	}

	public DataEntry getRate() {
		return find(KEY_RATE);
	}

	public DataEntry getInterestMoney() {
		return find(KEY_INTEREST_MONEY);
	}

	/**
	 * Total fee rate, kept apart from the per-period rates in KEY_RATE.
	 */
	public DataEntry getTotalCounterRate() {
		return find(KEY_TOTAL_COUNTER_RATE);
	}

	public DataEntry getEachRepay() {
		return find(KEY_EACH_REPAY);
	}

	public DataEntry getEachPrinpical() {
		return find(KEY_EACH_PRINCIPAL);
	}

	public DataEntry getFirstStageRepay() {
		return find(KEY_FIRST_STAGE_REPAY);
	}

	public DataEntry getFirstCurrenterFee() {
		return find(KEY_FIRST_COUNTER_FEE);
	}

	public DataEntry getFirstPrinpical() {
		return find(KEY_FIRST_PRINCIPAL);
	}

	/**
	 * Appends to the base description a header reading CardBank, a newline, DataEntry: and a tab.
	 * It then adds one "  |  key:value" segment for each of card type, account, bill amount,
	 * remaining repayment and due day, and ends with a newline. For example, if only an account
	 * entry with key 账号 and value 1234 is present, the added text is CardBank, a newline,
	 * DataEntry:, a tab, "  |  账号:1234", then a newline.
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.toString());
		buf.append("CardBank").append("\n").append(
				"DataEntry").append(":").append("\t");
		// Fields whose getter returns null are skipped, not printed as null. Each getter runs up
		// to three times per field, once for the check and once each for key and value, and every
		// call repeats the lookup.
		if (getBankCardType() != null) {
			buf.append("  |  ").append(getBankCardType().getKey()).append(
					":").append(getBankCardType().getValue());
		}
		if (getAccout() != null) {
			buf.append("  |  ").append(getAccout().getKey()).append(":")
					.append(getAccout().getValue());
		}
		if (getBillMoney() != null) {
			buf.append("  |  ").append(getBillMoney().getKey()).append(":")
					.append(getBillMoney().getValue());
		}
		if (getRemainRepay() != null) {
			buf.append("  |  ").append(getRemainRepay().getKey()).append(":")
					.append(getRemainRepay().getValue());
		}
		if (getDueDay() != null) {
			buf.append("  |  ").append(getDueDay().getKey()).append(":")
					.append(getDueDay().getValue());
		}
		// The trailing newline is written even when none of the five fields is present.
		buf.append("\n");
		return buf.toString();
	}

}
