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
        assertEquals("airplane 07FF43FF [航班出票] {乘机人=张伟} {航班=CA1234, 出发地=北京首都国际机场T3, 到达地=上海虹桥机场T2,"
                        + " 票号=999-1234567890, 起飞时间=3月15日 08:30}",
                read("95588", "【携程网】您预订的CA1234航班已出票，3月15日北京首都国际机场T3至上海虹桥机场T2，08:30起飞，乘机人张伟，票号999-1234567890。"));
        assertEquals("train 06FF3DFF [购票成功] {乘车人=张伟} {订单号=E123456789, 车次=G102, 出发地=上海虹桥, 到达地=北京南,"
                        + " 发车时间=3月16日 09:00, 座位=5车08A号 二等座}",
                read("12306", "【铁路客服】订单E123456789，张伟您已购3月16日G102次上海虹桥至北京南，5车08A号二等座，09:00开。"));
        assertEquals("bank 0FFF73FF [信用卡账单] {账号=1234} {账单月份=3月, 应还金额=5,678.90元, 最低还款额=567.89元, 到期还款日=4月5日}",
                read("95555", "【星河银行】您尾号1234的信用卡3月账单金额为5,678.90元，最低还款额567.89元，到期还款日4月5日。"));
        // a bracketed word before the bank's bracketed signature at the end
        assertEquals("bank 0FFF73FF [信用卡账单] {账号=1234} {账单月份=3月, 应还金额=5,678.90元, 最低还款额=567.89元, 到期还款日=4月5日}",
                read("95555", "[账单提醒]您尾号1234的信用卡3月账单金额为5,678.90元，最低还款额567.89元，到期还款日4月5日。[星河银行信用卡]"));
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
        // 快递 (express) and 账单 (bank): express's dispatcher comes first
        assertEquals("express", read("95338", "【菜鸟驿站】您的信用卡账单快递已到阳光小区东门驿站，取件码8-2-3011。").split(" ")[0]);
    }

    @Test
    public void readsTheOtherServicesCardsAfterAReloadThatNamesThem() {
        reload("hotel,film,electricity,epay,gpurchase,tapwater,operator,meeting,scenic");
        assertEquals("hotel 09FF1BFF [酒店预订] {房型=大床房} {酒店名=如家酒店(北京西单店), 入住时间=3月20日, 入住时长=2晚, 房间数=1间, 入住人=张伟,"
                        + " 地址=北京市西城区西单北大街100号, 酒店电话=010-66668888, 离店时间=3月22日}",
                read("95010", "【携程网】您已成功预订如家酒店(北京西单店)，3月20日入住，3月22日离店，共2晚，大床房1间，入住人张伟，地址：北京市西城区西单北大街100号，酒店电话010-66668888。"));
        // a check-out day with no check-in day
        assertEquals("hotel 09FF1BFF [酒店预订] {房型=大床房} {酒店名=如家酒店(北京西单店), 房间数=1间, 入住人=张伟, 地址=北京市西城区西单北大街100号,"
                        + " 离店时间=3月22日}",
                read("95010", "【携程网】您已成功预订如家酒店(北京西单店)，3月22日离店，大床房1间，入住人张伟，地址：北京市西城区西单北大街100号。"));
        assertEquals("film 03FF11FF [电影票] {座位=8排12座} {电影院=星河影城(CBD店), 影厅=5号厅, 取票处=影院自助取票机, 电影名=满江红,"
                        + " 取票凭证=123456, 观影时间=3月18日 19:30}",
                read("1069555", "【猫眼电影】您已购买3月18日19:30《满江红》，星河影城(CBD店)5号厅8排12座，取票码123456，请到影院自助取票机取票。"));
        assertEquals("electricity 0DFF59FF [电费账单] {本期应缴=128.50元} {户号=1234567890, 月份=3月, 缴费截止日=4月25日}",
                read("95598", "【国网电力】尊敬的客户，您的户号1234567890，3月电费128.50元，请于4月25日前缴纳。"));
        assertEquals("tapwater 0DFF0DFF [水费账单] {费用=45.00元} {客户编号=12345678, 表底=15吨, 缴费截止日=3月25日}",
                read("96116", "【星河自来水】尊敬的客户，您的户号12345678本期用水量15吨，水费45.00元，请于3月25日前缴纳。"));
        assertEquals("epay 0FFF06FF [花呗账单] {账单月份=3月} {应还金额=1,234.56元, 到期还款日=4月10日}",
                read("95188", "【蚂蚁花呗】您3月账单金额1,234.56元，最后还款日4月10日。"));
        assertEquals("gpurchase 0BFF1BFF [订单详情] {团购内容=星河火锅双人套餐} {券码=1234 5678 9012, 有效期=2027年3月31日,"
                        + " 商家电话=010-87654321}",
                read("1069888", "【美团】您购买的星河火锅双人套餐1份已下单成功，券码1234 5678 9012，有效期至2027年3月31日，商家电话010-87654321。"));
        assertEquals("operator 10FF02FF [流量提醒] {已使用=2.5GB} {剩余=7.5GB}",
                read("10086", "【中国移动】尊敬的客户，截至3月15日，您本月套餐内国内流量已使用2.5GB，剩余7.5GB。"));
        assertEquals("operator 10FF03FF [余额提醒] {账户余额=23.45元} {已产生话费=56.78元}",
                read("10086", "【中国移动】尊敬的客户，您的账户余额为23.45元，本月已产生话费56.78元。"));
        assertEquals("meeting 0CFFB0FF [会议通知] {提醒人=行政部王芳} {开始时间=3月20日14:00, 会议地点=3楼第一会议室, 会议主题=季度总结会议, 结束时间=16:00}",
                read("1069777", "【会议通知】各位同事，请于3月20日14:00-16:00在3楼第一会议室参加季度总结会议。提醒人：行政部王芳"));
        assertEquals("scenic 0EFF01FF [门票出票] {景区=故宫博物院} {数量=2张, 使用日期=3月22日, 取票地点=午门售票处, 订单号=12345678}",
                read("1069666", "【同程旅游】您预订的故宫博物院门票2张已出票，使用日期3月22日，取票地点：午门售票处，订单号12345678。"));
    }
}
