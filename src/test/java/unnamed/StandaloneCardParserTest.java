package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.calrorix.android.core.SmsParserEngine;
import com.calrorix.android.smscard.CardBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StandaloneCardParserTest {

    private StandaloneCardParser parser;

    // The parser is one per process and keeps the context that it was made with, while each test
    // has its own files: point it at this test's, unzip its files there as initParser does, and
    // reload it with the given services on the engine's executor.
    private void reload(String services) {
        Application app = RuntimeEnvironment.getApplication();
        parser = StandaloneCardParser.getInstance(app);
        parser.context = app;
        ZipUtil.unzip("src/main/assets/parser.zip", new File(app.getFilesDir(), "parser"));
        parser.reloadParser(services);
        SmsParserEngine.getInstance(app).getTaskExecutor().syncExecute(() -> null, 10000);
    }

    private String read(String address, String body) {
        CardBase card = parser.parseCard(address, body);
        return card == null ? null : card.template + " " + card.getFormattedType() + " " + card.getTitle().keySet() + " "
                + card.getSubTitle() + " " + card.getAllData();
    }

    @Test
    public void readsFlightTrainBillAndParcelCards() {
        reload("airplane,train,bank,express");
        assertEquals("airplane 07FF43FF [航班出票] {航班=CA1234} {出发地=北京首都国际机场T3, 到达地=上海虹桥机场T2,"
                        + " 票号=999-1234567890, 乘机人=张伟, 起飞时间=3月15日 08:30}",
                read("95588", "【携程网】您预订的CA1234航班已出票，3月15日北京首都国际机场T3至上海虹桥机场T2，08:30起飞，乘机人张伟，票号999-1234567890。"));
        assertEquals("train 06FF3DFF [购票成功] {车次=G102} {订单号=E123456789, 出发地=上海虹桥, 到达地=北京南,"
                        + " 发车时间=3月16日 09:00, 乘车人=张伟, 座位=5车08A号 二等座}",
                read("12306", "【铁路客服】订单E123456789，张伟您已购3月16日G102次上海虹桥至北京南，5车08A号二等座，09:00开。"));
        assertEquals("bank 0FFF73FF [信用卡账单] {账单金额=5,678.90元} {账号=1234, 账单月份=3月, 最低还款额=567.89元, 到期还款日=4月5日}",
                read("95555", "【星河银行】您尾号1234的信用卡3月账单金额为5,678.90元，最低还款额567.89元，到期还款日4月5日。"));
        assertEquals("express 0AFF2AFF [取件提醒] {取件地址=阳光小区东门驿站} {快递公司=中通快递, 取件码=8-2-3011,"
                        + " 取件时间=18:00前, 联系电话=0571-88886666}",
                read("1069012345", "【菜鸟驿站】您的中通快递包裹已到阳光小区东门驿站，取件码8-2-3011，请于18:00前取件，联系电话0571-88886666。"));
        // a personal mobile number gets no card, whatever the text
        assertNull(read("13812345678", "【携程网】您预订的CA1234航班已出票，3月15日北京首都国际机场T3至上海虹桥机场T2，08:30起飞。"));
    }

    @Test
    public void sendsOperatorNumbersToTheOperatorAndTakesTheFirstDispatcherThatMatches() {
        reload("operator,express,bank");
        // 账单 would send it to bank, but 10010 and 10086... are the operator's
        String recharge = "operator 10FF01FF [充值成功] {充值金额=50.00元} {当前余额=88.50元}";
        assertEquals(recharge, read("10010", "【中国联通】您已成功充值50.00元，充值金额50.00元，当前余额88.50元，3月账单已出。"));
        assertEquals(recharge, read("1008611", "【中国移动】您已成功充值50.00元，充值金额50.00元，当前余额88.50元，3月账单已出。"));
        // 快递 (express, the 3rd dispatcher) and 账单 (bank, the 4th): the first wins
        assertEquals("express", read("95338", "【菜鸟驿站】您的信用卡账单快递已到阳光小区东门驿站，取件码8-2-3011。").split(" ")[0]);
    }
}
