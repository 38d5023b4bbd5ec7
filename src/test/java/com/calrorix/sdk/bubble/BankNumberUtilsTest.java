package com.calrorix.sdk.bubble;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankNumberUtilsTest {

    @Test
    public void findsACardNumberAndNothingElse() {
        assertTrue(BankNumberUtils.containsBankAccount("您尾号的卡号6222021234567894已入账500元"));
        assertTrue(BankNumberUtils.containsBankAccount("卡号 6222 0212 3456 7894 已开通"));
        // a listed card, then a valid number without a listed prefix
        assertTrue(BankNumberUtils.containsBankAccount("卡号6222021234567894已入账，订单号1234567890123452已发货"));
        // Luhn fails, and a valid number without a listed prefix
        assertFalse(BankNumberUtils.containsBankAccount("卡号6222021234567895已入账"));
        assertFalse(BankNumberUtils.containsBankAccount("订单号1234567890123452已发货"));
        assertFalse(BankNumberUtils.containsBankAccount("您的验证码是123456"));
    }
}
