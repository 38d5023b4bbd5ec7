/*
 * Turns the text of a hotel-booking SMS into named fields by extending SmsParser. The constructor
 * fills the keyword list and a filter regex. prepare() rewrites currentText with a chain of
 * deletions and substitutions, and checkFields() cleans, rewrites or removes each entry of the
 * shared fieldMap. checkFields() ends with checkFieldPositions(), which compares where fields
 * occur in the raw smsText; when no address survives, it first falls back to regex address mining
 * in parseExtractor(). removeEmptyFields() then discards the whole result through clearState()
 * when the hotel name or the number of remaining fields fails its limits.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HotelOrderParser extends SmsParser {

    /**
     * These assignments run only after super(message) has returned, so the superclass constructor
     * sees the fields before title, knownWords and filterPattern are set here.
     */
    public HotelOrderParser(String message){
        super(message);
        // The comma-separated list is split on "," and every entry is added to knownWords,
        // including the entries that appear more than once in the string.
        title="XC,艺龙,EL,取消,艺龙,el,百度,携程,新单,携程网,现付,尚客优连锁酒店,米途,铂涛会,携程网,途家网,美团网,芒果网,锦江国际,艺龙新单,会员专享,锦江之星,同程旅游,格林豪泰,北京住哲,去哪儿网,限时特价,文星酒店,佳驿酒店,逸豪酒店,阿里旅行,途牛旅游网,蓝海大饭店,翰文大酒店,维也纳酒店,华住酒店集团,阿里旅行·去啊,华开天下贵宾会,江门名冠金凯悦,高端经济型酒店,12580酒店,慧通商旅,如家酒店集团,淘宝网,淘宝旅行,Qunar,Ctrip,去哪儿,7天连锁酒店,布丁酒店,格林豪泰酒店,汉庭酒店,锦江之星酒店,桔子酒店,如家酒店,速8酒店,喜来登酒店,宜必思酒店";
        Collections.addAll(knownWords, title.split(","));

        // Each pair of lookaheads such as (?=.*?A)(?=.*?B) matches only when both terms occur
        // somewhere in the text, in either order; the other alternatives match a plain substring
        // anywhere.
        filterPattern = "(?=.*?(?:到店无房追单|联系用户付款|升级追单))(?=.*?(?:\\[艺龙\\]|\\[EL\\]))|" +
                "\\[携程网\\]礼盒:|如出现酒店满房无法入住或要求您另付费用的情况|" +
                "与去哪儿网合作|张团购券号|\\[大众点评\\]|新订单|旅仓|打车服务|接送机服务|接机服务|" +
                "(?=.*?同程国旅)(?=.*?TO)|元起|(?=.*?团购)(?=.*?餐厅)";

    }

    @Override
    protected void prepare() {
        // The base preparation runs first, so every replacement below works on its output.
        super.prepare();

        // The lookbehind keeps 回复 and deletes only the uppercase or digit code after it, so
        // "回复TD退订" becomes "回复退订".
        currentText = currentText.replaceAll("(?<=回复)[0-9A-Z]+", "");
        // The text always ends with a period after this line, whatever it ended with before.
        currentText += ".";
        // Each entry is a regex whose matches are deleted. For example, the entry starting with ^
        // drops a leading page marker such as "(1/2)". The 密码 and 券号 entries remove the code
        // together with up to five more comma-separated codes of at least five digits.
        String[] simpleReplacements = {
                "\\([^店\\(\\)\\d]{2,6}\\)|客户|尊敬的用户|:您|洲际酒店|住友酒店|您的朋友(?:\\([0-9]+\\))?已?为",
                "酒店代金券",
                "贵酒店",
                "(?<!\\d) ",
                "(?<!\\d) (?!\\d)",
                "^\\(?\\d/\\d(?!\\d)\\)?",
                "(?:请贵|其[它他])酒店|在[0-9]{1,2}-[0-9]{1,2}个|尊敬的客人,您好,|报入住人姓名|酒店一般在|早到可能需等待\\.酒|订单酒店|酒店位置路线",
                "密码:?[0-9]+(,[0-9]{5,}){0,5}",
                "(?:券|劵)号?为?:?[0-9]+(,[0-9]{5,}){0,5}",
                "原酒店","2选1","下载地址",
                "\\[华住酒店(?:集团)?\\]",
                "\\(原.*店\\)"
        };
        // Deletions run in array order, so each pattern sees the text left by the ones before it.
        for (String replacement: simpleReplacements){
            currentText=currentText.replaceAll(replacement, "");
        }
        // A parenthesised 11-digit number becomes a space, unless 酒店 or 酒店电话 stands directly
        // before or after it.
        currentText = currentText.replaceAll("(?<!酒店|酒店电话)\\([0-9]{11}\\)(?!酒店|酒店电话)", " ");
        currentText = currentText.replace("[12580酒店]", "");
        currentText = currentText.replaceAll("酒店地址", "地址");
        // Merges two leading bracket tags: "[铂涛会] [某店]" becomes "[铂涛会某店]", because the escaped
        // bracket in the replacement is written back as a literal "[".
        currentText = currentText.replaceAll("^\\[铂涛会\\][ ]?\\[", "\\[铂涛会");
        // Only a lone digit or a numeral from 一 to 七 before a counter word is removed. "2张"
        // becomes a space, but "12张" stays, because its 2 follows a digit.
        currentText = currentText.replaceAll("(?<!\\d)(?:\\d|[一二三四五六七])[份张个套]", " ");
        // Clock times of the form HH:MM or HH:MM:SS become spaces; a time followed by 前完成 is kept.
        currentText = currentText.replaceAll("\\d{2}:\\d{2}(?::\\d{2})?(?!前完成)"," ");//时间
        currentText = currentText.replaceAll("手机|金卡", " ");
        currentText = currentText.replaceAll("酒店.{3,10}供应", " ");
        currentText=currentText.replace("先生/女士","");
        currentText=currentText.replaceAll("[年月日0-9:]+前登录","");

        //将"X月a-b日"展开为"X月a日-X月b日"
        Pattern pattern = Pattern.compile("[0-9]{1,2}月[0-9]{1,2}-[0-9]{1,2}日");
        Matcher matcher = pattern.matcher(currentText);
        // Only the first match is expanded, because this is an if and not a loop. Trace for
        // "3月5-7日": split gives "3月5" and "7日", s is "3月5日", s1 is "3" + "月" + "7日", and the text
        // becomes "3月5日-3月7日". replace() swaps every copy of that same literal.
        if(matcher.find()){
            String group = matcher.group();
            String[] split = group.split("-");
            String s =split[0]+"日";
            String s1=split[0].split("月")[0]+"月"+split[1];
            currentText=currentText.replace(group,s+"-"+s1);
        }
    }

    @Override
    public void checkFields() {
        // All the lists below are read once here, before any edits. The later blocks that need the
        // current state call getFieldValues again.
        super.checkFields();
        List<String> hotelName = getFieldValues("酒店名");
        List<String> time = getFieldValues("入住时间");
        List<String> checkOutTime = getFieldValues("离店时间in");
        List<String> location = getFieldValues("地址");
        List<String> price = getFieldValues("金额");
        List<String> rebeat = getFieldValues("返现");
        List<String> room = getFieldValues("房型");
        List<String> name = getFieldValues("入住人");
        List<String> phone = getFieldValues("酒店电话");
        List<String> time1 = getFieldValues("入住时长");
        List<String> quantity = getFieldValues("房间数");
        List<String> price1 = getFieldValues("担保金额");
        List<String> price2 = getFieldValues("到店支付");
        List<String> price3 = getFieldValues("退款金额");
        List<String> price4 = getFieldValues("前台现付");
        List<String> orderId = getFieldValues("订单号");
        //订单号检测
        if (orderId != null) {
            // 订单号 is kept only when it has exactly one value of at least five characters.
            if (orderId.size() != 1) {
                fieldMap.remove("订单号");
            } else if (orderId.get(0).length() < 5) {
                fieldMap.remove("订单号");
            }
        }

        // Each amount block assumes a non-null list holds at least one value and keeps only the
        // first. It strips one trailing period, removes every 元 and appends a single 元, so "128元."
        // and "128" both become "128元". The four blocks after this one apply the same steps to
        // their own keys.
        if (price1 != null) {
            List<String> values = new LinkedList<String>();
            String price7 = price1.get(0);
            if (price7.endsWith("."))
                price7 = price7.substring(0, price7.length() - 1);
            values.add(price7.replaceAll("元", "") + "元");
            fieldMap.put("担保金额", new RecognizedField("担保金额", values));
        }
        if (price2 != null) {
            List<String> values = new LinkedList<String>();
            String price7 = price2.get(0);
            if (price7.endsWith("."))
                price7 = price7.substring(0, price7.length() - 1);
            values.add(price7.replaceAll("元", "") + "元");
            fieldMap.put("到店支付", new RecognizedField("到店支付", values));
        }
        if (price4 != null) {
            List<String> values = new LinkedList<String>();
            String price7 = price4.get(0);
            if (price7.endsWith("."))
                price7 = price7.substring(0, price7.length() - 1);
            values.add(price7.replaceAll("元", "") + "元");
            fieldMap.put("前台现付", new RecognizedField("前台现付", values));
        }
        if (price3 != null) {
            List<String> values = new LinkedList<String>();
            String price7 = price3.get(0);
            if (price7.endsWith("."))
                price7 = price7.substring(0, price7.length() - 1);
            values.add(price7.replaceAll("元", "") + "元");
            fieldMap.put("退款金额", new RecognizedField("退款金额", values));
        }
        //价格修改
        if (price != null) {
            List<String> values = new LinkedList<String>();
            String price7 = price.get(0);
            if (price7.endsWith("."))
                price7 = price7.substring(0, price7.length() - 1);
            values.add(price7.replaceAll("元", "") + "元");
            fieldMap.put("金额", new RecognizedField("金额", values));
        }

        //电话验证
        if (phone != null) {
            List<String> values = new LinkedList<String>();
            for (String s : phone) {
                s = s.replaceAll("^\\-+|\\-+$","")
                        .replaceAll("/$","");
                if (!isKnownCode(s))
                    values.add(s);
                // The entry is rewritten after every value. When the loop ends, it holds all the
                // kept numbers, or it is removed if none were kept.
                if (values.size() != 0) {
                    fieldMap.put("酒店电话", new RecognizedField("酒店电话", values));
                } else
                    fieldMap.remove("酒店电话");
            }
        }

        //房型修改
        if (room != null) {
            // More than two room types removes the field. Otherwise only the first value is kept,
            // cut at its first hyphen or opening parenthesis, so "大床房(含早)" becomes "大床房".
            if (room.size() > 2) {
                fieldMap.remove("房型");
            } else {
                List<String> values = new LinkedList<String>();
                values.add(room.get(0).replaceAll("-[\\s\\S]*$|\\([\\s\\S]*$",""));
                fieldMap.put("房型", new RecognizedField("房型", values));
            }
        }
        //返现修改
        if (rebeat != null) {
            List<String> values = new LinkedList<String>();
            // Rebate values get the same 元 normalisation as the amounts, but no trailing-period
            // strip.
            values.add(rebeat.get(0).replaceAll("元", "") + "元");
            fieldMap.put("返现", new RecognizedField("返现", values));
        }

        //途家网短信无酒店名时使用默认名称
        if (smsText.contains("途家网") && (hotelName == null || hotelName.size() == 0)) {
            hotelName = new ArrayList<String>();
            hotelName.add("途家民宿公寓");
        }
        //酒店名称验证
        if (hotelName != null && hotelName.size() >= 1) {
            List<String> values = new LinkedList<String>();
            String name1 = hotelName.get(0);
            //废弃无效元素
            {
                name1 = name1.trim()
                        .replaceAll(".*您的\\d份", "")
                        .replaceAll("[\\s\\S]*?(?:入住|下榻|集团|团购|订单|;|的|\"|您在去哪儿网|恭喜!|离店)|入住|集团|;|的|\"|您在去哪儿网|恭喜!|离店|^\\(|\\)$", "")
                        .replaceAll("\\(.*的.*店\\)", "")
                        .replaceAll(",[\\d]+(?!天)|^[\\s\\S]*?\\)[\\s\\S]*?\\(|您的?在?|不含早\\)|^,|,$|非常抱歉", "")
                        .replaceAll("\\([\\s\\S]*?酒店[\\s\\S]*?$|\\-.*$|^[0-9]份|^经", "")
                        .replaceAll("\\[[\\s\\S]*?(?:\\]|$)|确认:|有一张|^[\\s\\S]*?:|^.*致电", "")
                        .replaceAll("^.*?\\d+:\\d+:\\d+", "")
                        .replaceAll("^日7天", "7天")
                        .replaceAll("^.*[,| .|，|。|{|}]", "")
                        .replaceAll("^[\\s\\S]*预订(?:的|了)?|^共住|^[了的由]|\\]|\\[", "")
                        .replaceAll("已.*升级至", "")
                        .replace("我们已收到预约", "")
                        .replace("等待支付", "")
                        .replaceAll("已.{0,3}取消", "")
                        .replaceAll(".*去酒店", "")
                        .replaceAll("^\\(","")
                        .trim();

            }
            // The first guest name is cut out of the hotel name whenever it appears inside it.
            if (name != null && name.size() > 0 && name1.contains(name.get(0))) {
                name1 = name1.replace(name.get(0), "").trim();
            }
            //废弃元素
            {
                // A digit followed by 元, 点, 份 or 米, a 从…到 span, or one of the listed words
                // discards the whole result. The method returns early, so no later field is
                // checked and checkFieldPositions never runs.
                Pattern pattern = Pattern.compile("\\d[元点份米]|从.*到|(?:去哪网|携程|途牛)|旗下|感谢");
                Matcher matcher = pattern.matcher(name1);
                if (matcher.find()) {
                    clearState();
                    return;
                }
            }
            // isBlocked appends a closing parenthesis when the counts differ, so the traced
            // "某某酒店(东门店" is stored as "某某酒店(东门店)".
            values.add(isBlocked(name1));
            String nameFixed = values.get(0);

            // A name that is only a generic word, or that contains 未到店, also clears everything.
            if (values.get(0).equals("酒店")||values.get(0).equals("连锁酒店")||nameFixed.contains("未到店")) {
                clearState();
                return;
            } else fieldMap.put("酒店名", new RecognizedField("酒店名", values));
        }

        //入离店时间规制
        if (time != null && checkOutTime != null && (!time.isEmpty()) && (!checkOutTime.isEmpty())) {
            List<String> values = new LinkedList<String>();
            String times1 = time.get(0);
            String timeLP1[] = times1.split("[0-9]+");

            String times2 = checkOutTime.get(0);
            String times2LP[] = times2.split("[0-9]+");
            String TIME = "";
            if (times2LP.length < timeLP1.length) {
                times1 = time.get(0);
                String[] timeRP1 = times1.split("[^0-9]+");
                for (int i = 0; i < timeLP1.length - times2LP.length; i++) {
                    try {
                        TIME = TIME + timeRP1[i] + timeLP1[i + 1];
                    } catch (Exception ignored) {

                    }
                }
            }
            times2 = checkOutTime.get(0);
            TIME = TIME + times2;
            if (TIME != "") {
                values.add(TIME);
                fieldMap.put("离店时间", new RecognizedField("离店时间", values));
            }
        }
        // Commas, a colon at either end, a leading hyphen and HH:MM times are removed. A month
        // without 日 or 号 gets 日 appended, so "3月5" becomes "3月5日", and an empty result removes the
        // field.
        if (time != null) {
            List<String> values = new LinkedList<String>();
            String times = time.get(0);
            times = times.replaceAll(",|:$|^:|^-", "")
                    .replaceAll("\\d{2}:\\d{2}", "");
            if (times.contains("月") && !times.contains("日") && !times.contains("号")) {
                times += "日";
            }
            if (!times.equals("")) {
                values.add(times);
                fieldMap.put("入住时间", new RecognizedField("入住时间", values));
            } else fieldMap.remove("入住时间");
        }

        //离开时间修改
        if (checkOutTime != null) {
            // Reads the check-out value possibly written above, else the 离店时间in input.
            List<String> value = getFieldValues("离店时间");
            if (value == null)
                value = checkOutTime;
            List<String> values = new LinkedList<String>();
            // Only the first value is kept, and clock times are stripped from it. This block runs
            // only when the 离店时间in input existed.
            String v = value.get(0).replaceAll("\\d{2}:\\d{2}",""); // 时间修正
            values.add(v);
            fieldMap.put("离店时间", new RecognizedField("离店时间", values));
        }

        //地址修正
        if (location != null) {
            // 长度验证
            String location1 = location.get(0);
            // The address is kept only when it has at least five characters, at least four of them
            // not ASCII letters or digits, and no blocked phrase. "88号", for example, fails the
            // length test and is removed.
            if (location1.length() >= 5
                    && location1.replaceAll("[0-9a-zA-Z]*", "").length() >= 4
                    && !containsBlockedPhrase(location1)) {
                // After one leading parenthesis is dropped, a value that is still wrapped in
                // parentheses is unwrapped.
                if (location1.startsWith("("))
                    location1 = location1.replaceAll("^\\(", "");
                if (location1.startsWith("(") && location1.endsWith(")"))
                    location1 = location1.replaceAll("^\\(", "").replaceAll("\\)$", "");
                // A trailing run of eight or more digits, plus signs or hyphens becomes the only
                // hotel phone value and is cut out of the address. In "中山路1号0571-8888888", the 号
                // stops the run, so the phone is "0571-8888888".
                Matcher matcher = Pattern.compile("([\\d+\\-]{8,})\\)?$").matcher(location1);
                if (matcher.find()) {
                    if (phone == null)
                        phone = new ArrayList<String>();
                    else
                        phone.clear();
                    phone.add(matcher.group(1));
                    fieldMap.put("酒店电话", new RecognizedField("酒店电话", phone));
                    location1 = location1.replace(matcher.group(1), "");
                }
                // Trailing contact words such as 电话, with up to five following characters, are
                // removed, and so are stray commas, periods, colons, slashes and spaces at the
                // end.
                location1 = location1.trim()
                        .replaceAll("^(?:,|\\.)|(?:,|\\.)$|(?:,\\s*,)", "")
                        .replaceAll("(?:预定|链接|联系|预约|热线|电话).{0,5}$", "")
                        .replaceAll("[,\\.:;''/\\ ]*$", "");
                location1=isBlocked(location1);
                List<String> value = new LinkedList<String>();
                // Removes a trailing ",123" or "/123", everything from 房间保留到 on, parentheses
                // holding up to three characters, and a leading 订 or 预订. A value ending in 市, 省, 县
                // or a hyphen is emptied, so a bare "杭州市" yields no address.
                String v = location1.replaceAll("(?:,|/)[\\d]+$|房间保留到[\\s\\S]*$", "")
                        .replaceAll("\\(.{0,3}\\)", "")
                        .replaceAll("^(?:订|预订)", "")
                        .replaceAll("^.*(?:市|省|县|-)$","");
                {
                    // When an opening parenthesis is later followed by any character of 订单查询变更取消,
                    // the greedy pattern removes everything from the first "(" to the last ")".
                    Matcher matcher1 = Pattern.compile("\\(.*?[订单查询变更取消]").matcher(v);
                    if (matcher1.find()) {
                        v = v.replaceAll("\\(.*\\)", "");
                    }
                }
                if(v.equals(""))fieldMap.remove("地址");
                else {
                    value.add(v);
                    fieldMap.put("地址", new RecognizedField("地址", value));
                }
            } else
                fieldMap.remove("地址");
        }
        //入住人姓名修正
        if (name != null) {
            List<String> values = new LinkedList<String>();
            // Each guest value is cleaned separately. A value shorter than five characters after
            // trimming also loses its commas, and only values longer than one character are kept.
            for (String name1 : name) {
                {
                    name1 = name1.replaceAll("您好|感谢|很抱歉", "")
                            .replace("已为", "")
                            .replace("您", "")
                            .replaceAll("客人|客官|宾客", "")
                            .replace("请携带", "")
                            .replaceAll("\\[.*\\]", "")
                            .replaceAll(";|!", "")
                            .replaceAll("等$", "")
                            .replaceAll(".*(?:携程|艺龙|途牛)", "");
                    name1 = name1.trim();
                    if (name1.length() < 5)
                        name1 = name1.replace(",", "");
                    if (name1.length() > 1)
                        values.add(name1);
                }
            }

            if (values.size() != 0)
                fieldMap.put("入住人", new RecognizedField("入住人", values));
            else fieldMap.remove("入住人");
        }
        //入住时长验证
        if (time1 != null && time1.size() > 1) {
            for (int i = 1; i < time1.size(); i++) {
                time1.remove(i);
            }
        }
        //房间数量修正
        if (quantity != null) {
            // Two room counts lose the second value from the list; three or more remove the field.
            if (quantity.size() == 2) {
                quantity.remove(1);
            } else if (quantity.size() > 2) {
                fieldMap.remove("房间数");
            }
        }
        //地址备选
        {
            // Runs on the state after all the cleaning above. It mines the raw smsText only when
            // no address survived, and accepts the result only when exactly one candidate longer
            // than four characters is found.
            List<String> value = getFieldValues("地址");
            if (value == null || value.size() == 0) {
                List<String> addresses = parseExtractor(smsText);
                if (addresses.size() == 1 && addresses.get(0).length() > 4) {
                    fieldMap.put("地址", new RecognizedField("地址", addresses));
                }

            }
        }
        // Runs last, so the position checks see the final cleaned values.
        checkFieldPositions(smsText);
    }

    @Override
    protected void removeEmptyFields() {
        super.removeEmptyFields();
        String[] blocks={"?","!","@","#","^","%","&","*","-","+","$",":","部分","本次"};
        // The address list leaves out "#", "-", 部分 and 本次, so addresses may contain hyphens and
        // "#".
        String[] blocksL={"?","!","@","^","%","&","*","+","$",":"};
        List<String> hotelName = getFieldValues("酒店名");
        if(hotelName!=null){
            String name=hotelName.get(0);
            if(name.length()<4||name.length()>35){
                clearState();
                return;
            }
            for(String block:blocks){
                if(name.contains(block)){
                    clearState();return;
                }
            }
            String[] blocksP={",",".","/","|"};
            for(String blockP : blocksP){
                if(name.contains(blockP)){
                    clearState();return;
                }
            }
            List<String> address=getFieldValues("地址");
            if(address!=null){
                String addressN=address.get(0);
                for(String block : blocksL){
                    if(addressN.contains(block)){fieldMap.remove("地址");break;}
                }
            }
            List<String> expireTime = getFieldValues("到期时间");
            if(expireTime!=null){
                String expireTimeN=expireTime.get(0);
                // An expiry value shaped like "1/2" is dropped.
                if(expireTimeN.matches("\\d/\\d"))fieldMap.remove("到期时间");
            }
            List<String> inPerson = getFieldValues("入住人");
            if(inPerson!=null){
                // The guest field is dropped when it is empty, mentions 身份证, 入住 or 的, or is longer
                // than 18 characters.
                String inPersonN=inPerson.get(0).trim();
                if(inPersonN.equals("")||
                        inPersonN.contains("身份证")||
                        inPersonN.contains("入住")||
                        inPersonN.length()>18||
                        inPersonN.contains("的")
                ){fieldMap.remove("入住人");}
            }
            List<String> hotelPhone = getFieldValues("酒店电话");
            if(hotelPhone!=null){
                // A phone shorter than eight characters after trimming is removed.
                if(hotelPhone.get(0).trim().length()<8)
                    fieldMap.remove("酒店电话");
            }
            List<String> checkIn = getFieldValues("入住时间");
            List<String> checkOut = getFieldValues("离店时间");
            // Equal check-in and check-out values empty the map, so the size test just below then
            // also calls clearState().
            if(checkIn!=null && checkOut!=null && checkIn.get(0).equals(checkOut.get(0))){
                fieldMap.clear();
            }
            if(fieldMap.size()<=2){
                clearState();
            }
            else if(fieldMap.size() ==3 && fieldMap.containsKey("房间数") &&fieldMap.containsKey("房型") ){
                clearState();
            }
        }
        else clearState();
    }


    // 左右括号数量不一致时补一个右括号
    private String isBlocked(String s){
        int opening=0,closing=0;
        for(int i=0;i<s.length();i++){
            if(s.charAt(i)=='(')opening++;
            if(s.charAt(i)==')')closing++;
        }
        if(opening!=closing)s+=")";
        return s;
    }
    // 校验各字段在原文中的相对位置
    private void checkFieldPositions(String s){
        List<String> hotelName = getFieldValues("酒店名");
        List<String> location = getFieldValues("地址");
        List<String> stayTime = getFieldValues("入住时长");
        List<String> hotelRoomNumber = getFieldValues("房间数");
        List<String> hotelRoomType = getFieldValues("房型");
        String mS=s.replace("，",",").replace("（","(").replace("）",")").replace(" ","");
        if(hotelName!=null&&hotelName.size()>0){
            String hN=hotelName.get(0);
            int hNI=mS.indexOf(hN);
            if(hN.length()>25||hN.length()<4){
                fieldMap.clear();return;
            }
            if(location!=null&&location.size()>0){
                if(hotelName.get(0).contains(location.get(0))){
                    fieldMap.remove("地址");
                    location=null;
                }
                else {
                    int locI = mS.indexOf(location.get(0));
                // A hotel name found after the address clears the result unless one of the two
                // marker strings appears. Otherwise a gap of more than 158 characters clears it:
                // with the name at index 10, a length of 6 and the address at 200, the gap is 200
                // - 10 - 6 = 184.
                if(hNI!=-1&&locI!=-1&&hNI>locI){
                    if(mS.contains("途家")||mS.contains("维也纳酒店"));
                    else {clearState();return;}
                }
                else if(locI-hNI-hN.length()>158){clearState();return;}
                }
            }
        }
        if(stayTime!=null&&stayTime.size()>0&&hotelRoomNumber!=null&&hotelRoomNumber.size()>0){
            String sT=stayTime.get(0),hRN=hotelRoomNumber.get(0);
            int sTI=mS.indexOf(sT),hRNI=mS.indexOf(hRN);
            // Stay length and room count must lie close together: with the stay at index 50 and
            // the count at 10, |50 - 10 - 2| = 38 > 36, which clears the result.
            if(Math.abs(sTI-hRNI-2)>36){clearState();return;}
        }
        if(stayTime!=null&&stayTime.size()>0&&hotelRoomType!=null&&hotelRoomType.size()>0){
            String hRT=hotelRoomType.get(0);
            int sTI=mS.indexOf(stayTime.get(0)),hRTI=mS.indexOf(hRT);
            // A room type that starts more than 13 characters after the stay length clears the
            // result. So does a stay length that starts more than 44 characters after the end of
            // the room type.
            if(sTI<hRTI&&hRTI-sTI-2>11){clearState();return;}
            else if(sTI>hRTI&&sTI-hRTI-hRT.length()>44){clearState();return;}
        }
    }


    /**
     * 地点模式:地址:
     */
    private final Pattern roadAddressPattern = Pattern
            .compile("(?<!及|下载|时间|评价|多发|答[卷案])地[点址](?:(?:\\S?\\s*[:： ]\\s*)|(?:[为是在]))([^,，\\.。●\\*;；!！\\?？\\(（\\[【\\)）\\]】<>〈〉＜＞《》〔〕{}:：、\\+\\-－—_~～\\\"“”&=/→…　\\s在或到址个至唯买了由啊及的是因您位为不已等某变怎]{1,50}(?:科技园|软件园|幼儿园|电影城|营业[厅部]|专营店|交[叉汇]?[口处]|代办[点处]|代理点|零售点|终点站|加油站|服务[区台部]|家属区|旅游社|出入口|汽车园|(?:东北|西北|东南|西南)[角侧]|商业城|工业[园区]|办事处|建材城|办公区|商贸城|家乐福|变电站|派出所|路[\\d\\-]{1,10}号|路口|车站|单元|大[夏厦]|书吧|水吧|网吧|唱吧|水城|会所|通讯城?|酒店|饭店|公寓|别墅|车行|超市|[会礼]堂|[小大]学|中心(?:[a-zA-Z0-9]{1,10}区)?|门[口前市面]|[东南西北][大小\\d一二三四五六七八九]?门|[社园东南西北]区|\\d期|[分支]行|网点|银行|家居|数码|电器|医院|华庭|市政|[东南西北][园邻临城座坐段]|物流|广告|车库|集团|[商大]厦|百货|寓所|学校|办公|[\\d一二三四五六七八九]队|食堂|[校小][区院]|宿舍|委员?会(?:[\\u4e00-\\u9fa5]{1,10}[庄区宅])?|纪委|公司|厂房|[东西南北]口|[0-9a-zA-Z]座|[0-9a-zA-Z一二三四五六七八九]栋|[0-9a-zA-Z]幢|桥[上下]|隔壁|激光|天地|花园|天虹|场坪|(?<!售|坠|跳|[\\d一二三四五六七八九])楼(?![镇上下])|厅|馆|(?<!皇|实验)室(?!内|外)|旁|(?<!地铁\\d{1,2}|专家号\\d{1,2}|月\\d{1,2}|号\\d{1,3}|(?i:id)|公众|办理|网点|专家|客户|存折|机/?|编|单|双|帐|账|信|的|尾|区|税|短|长|卡|取|老|旧|新|证|行|称|查|话|挂|代|车|处|此|考|选|掛|工)号[路门]?|(?<!省|市|县|区|乡|镇|\\d)内(?!网|勤)|(?<!布)局|(?<!校|分|包|小|机|学)组(?!织|团)|(?<!村委会)村(?![民东南西北])(?:[\\u4e00-\\u9fa5\\d]{0,10}[边地屯傍组社号路弄山口])?|(?<!新|与)厂(?!房|镇|村)|(?<!卖|专|夜|看|现)场(?!所|部)|府(?!井|镇)|(?<!\\d{1,5}平|天猫[\\s\\S]{0,10}旗舰|指定[\\s\\S]{0,5}|进|个|网|我|本|到|女|衣|来|新|两|三|冲|横)店(?!镇|面)|(?<!下车)对面|街)(?:[向往朝路]?(?:东|南|西|北|东北|西北|东南|西南|[\\u4e00-\\u9fa5]{0,10}方向|前)[行走侧门头]?(?:\\d{1,10}阶|[\\d一二三四五六七八九十百千万]{1,10}(?:米|公里)路[东南西北]|[\\d一二三四五六七八九十百千万]{1,10}(?:米|公里)|路[东南西北]|(?:东北|西北|东南|西南)角)|[\\u4e00-\\u9fa5]{1,10}大道)?)");
    /**
     * 地址抽取模式2:
     * 根据城市名及区县、道路等正则挖掘
     */
    private final String cityRegex = "((北京|上海|广州|深圳|天津|重庆|西安|南京|武汉|沈阳|大连|杭州|宁波|青岛|济南|长沙|成都|" +
            "厦门|福州|哈尔滨|长春|大庆|苏州|无锡|昆明|郑州|佛山|合肥|南昌|贵阳|常州|烟台|南宁|温州|石家庄|太原|" +
            "珠海|南通|扬州|徐州|东莞|威海|淮安|呼和浩特|镇江|潍坊|桂林|中山|临沂|咸阳|包头|嘉兴|惠州|泉州|洛阳|海口|" +
            "三亚|兰州|西宁|乌鲁木齐|齐齐哈尔|鞍山|昆山|廊坊|芜湖|德阳|鄂尔多斯|金华|江阴|营口|柳州|唐山|保定|邢台|" +
            "九江|赣州|安庆|泰安|榆林|许昌|新乡|舟山|慈溪|南阳|聊城|东营|淄博|漳州|沧州|丹东|宜兴|绍兴|湖州|衡阳|郴州|" +
            "泰州|普宁|义乌|汕头|揭阳|宜昌|大同|湘潭|盐城|马鞍山|介休|襄樊|长治|日照|常熟|吉林|秦皇岛|肇庆|滨州|台州|" +
            "株洲|绵阳|双流|平顶山|龙岩|银川|晋江|连云港|张家港|锦州|岳阳|济宁|邯郸|江门|运城|拉萨|赤峰|通辽|牡丹江|" +
            "宜宾|阜阳|韶关|荆门|丽水|娄底|乐山|太仓|莆田|黄山|泸州|阳江|延吉|滕州|临汾|张家口|余姚|诸暨|长乐|南平|" +
            "曲靖|延边|上饶|攀枝花|湛江|清远|黄石|滁州|邵阳|益阳|阳泉|眉山|增城|温岭|宿迁|晋城|内江|常德|宁德|延安|" +
            "桐乡|南充|朔州|梅州|三明|德州|上虞|景德镇|许昌|渭南|枣庄|海宁|焦作|葫芦岛|孝感|资阳|遵义|乌海|丹阳|石狮|" +
            "怀化|开封|自贡|呼伦贝尔|玉溪|铜陵|宿州|菏泽|锡林郭勒盟|大理白族自治州|益阳|衡水|梧州|汉中|嘉善县|宜春|" +
            "莱芜|达州|海门|本溪|即墨|如皋|永康|咸宁|凉山彝族自治州|玉林|新余|承德|临海|六安|商丘|酒泉|宁海县|永州|" +
            "库尔勒|亳州|寿光|阿克苏|周口|信阳|驻马店|宣城|潮州|通化|佳木斯|荣成|朝阳|河源|朔州|吕梁|克拉玛依|钦州|" +
            "迁安|平湖|濮阳|金坛|启东|四平|三门峡|长兴县|十堰|萍乡|平度|浏阳|靖江|神木县|海安县|东阳|德清县|如东县|" +
            "遂宁|胶州|白山|胶南|怀化|黄冈|准格尔旗|福清|诸城|南昌县|巴彦淖尔|池州|新泰|漯河|红河哈尼族彝族自治州|" +
            "随州|泰兴|青州|六盘水|龙口|兴化|莱州|宁乡县|招远|玉环县|肥城|绥化|铁岭|仪征|百色|恩施土家族苗族自治州|" +
            "伊金霍洛旗|章丘|毕节地区|邹城|阜新|抚州|惠安县|郫县|安康|府谷县|姜堰|铜川|广安|龙海|海安|邹平县|忻州|" +
            "鄂州|云浮|鸡西|东台|广元|高密|东港|雅安|楚雄彝族自治州|闽侯县|三河|莱西|鹤壁|乌兰察布|鹰潭|贵港|汕尾|" +
            "桓台县|辽源|兖州|济源|白城|大丰|昭通|肥西县|黔西南布依族苗族自治州|沭阳县|邳州|新沂|伊犁哈萨克自治州|" +
            "辽中县|庄河|海城|阿拉善盟|文山壮族苗族自治州|睢宁|保山|白银|建湖县|张家界|武安|普洱|昌吉回族自治州|开原|" +
            "永安|仙桃|文登|天水|黔东南苗族侗族自治州|安顺|商洛|庆阳|巴音郭楞|石嘴山|双鸭山|河池|大洼县|新郑|兴安盟|" +
            "博罗县|丰县|沛县|铜仁地区|蓬莱|天门|潜江|新民|赣榆县|巩义|武威|吴忠|临沧|湘西土家族苗族自治州|调兵山|" +
            "巴中|平凉|张掖|黑河|七台河|鹤岗|黔南布依族苗族自治州|新密|安阳|灵宝|偃师|邓州|登封|禹州|永城|长葛|义马|" +
            "林州|项城|汝州|荥阳|卫辉|辉县|舞钢|孟州|沁阳|郏县|淮南|淮北|蚌埠|明光|天长|宁国|界首|桐城|建瓯|武夷山|" +
            "南安|福安|邵武|福鼎|建阳|漳平|金昌|嘉峪关|定西|陇南|玉门|临夏|合作|敦煌|甘南州|兴义|都匀|凯里|毕节|清镇|" +
            "铜仁|赤水|仁怀|福泉|万宁|文昌|儋州|琼海|东方|五指山|鹿泉|南宫|任丘|叶城|辛集|涿州|定州|晋州|霸州|黄骅|" +
            "遵化|沙河|冀州|河间|深州|新乐|泊头|安国|双滦区|高碑店|伊春|富锦|虎林|密山|海林|铁力|北安|五大连池|阿城|" +
            "尚志|五常|安达|绥芬河|双城|海伦|宁安|讷河|穆棱|同江|肇东|荆州|枣阳|老河口|恩施|钟祥|麻城|洪湖|汉川|赤壁|" +
            "松滋|丹江口|武穴|广水|石首|大冶|枝江|应城|宜城|当阳|安陆|宜都|利川|醴陵|湘乡|耒阳|沅江|涟源|常宁|吉首|" +
            "津市|冷水江|临湘|汨罗|武冈|韶山|安化县|湘西州|松原|集安|梅河口|双辽|九台|桦甸|榆树|蛟河|磐石|大安|德惠|" +
            "洮南|龙井|珲春|公主岭|图们|舒兰|和龙|临江|敦化|通州|溧阳|江都|吴江|扬中|高邮|句容|灌南县|吉安|丰城|樟树|" +
            "德兴|瑞金|井冈山|高安|乐平|南康|贵溪|瑞昌|东乡县|广丰县|信州区|三清山|盘锦|抚顺|辽阳|北票|盖州|凤城|凌源|" +
            "兴城|大石桥|北宁|瓦房店|普兰店|凌海|灯塔|格尔木|德令哈|乐陵|晋中|古交|高平|永济|孝义|侯马|霍州|河津|汾阳|" +
            "原平|潞城|宝鸡|韩城|兴平|华阴|都江堰|阆中|广汉|绵竹|万源|华蓥|江油|西昌|彭州|简阳|崇州|什邡|峨眉山|邛崃|" +
            "双流县|大理|丽江|楚雄|开远|个旧|景洪|安宁|宣威|衢州|乐清|瑞安|兰溪|龙泉|建德|富德|富阳|嵊州|奉化|临安|" +
            "江山|台北|台南|台中|高雄|桃源|茂名|广西壮族自治区|贺州|北海|防城港|崇左|来宾|东兴|桂平|北流|岑溪|合山|" +
            "凭祥|宜州|内蒙古自治区|扎兰屯|二连浩特|霍林郭勒|阿尔山|乌兰浩特|锡林浩特|根河|满洲里|额尔古纳|牙克石|临河|" +
            "丰镇|宁夏回族自治区|固原|青铜峡|中卫|灵武|西藏藏族自治区|日喀则|新疆维吾尔自治区|石河子|喀什|阿勒泰|阜康|" +
            "阿拉尔|哈密|昌吉|奎屯|米泉|和田)" +
            "([^,，\\.。●\\*;；!！\\?？\\(（\\[【\\)）\\]】<>〈〉＜＞《》〔〕{}:：、\\+\\-－—_~～\\\"“”&=/→…　\\s在或到址个至唯买了由啊及的是因您位为不已等某变怎]{2,20}[区县镇村乡路道街])" +
            "([^,，\\.。●\\*;；!！\\?？\\(（\\[【\\)）\\]】<>〈〉＜＞《》〔〕{}:：、\\+\\-－—_~～\\\"“”&=/→…　\\s在或到址个至唯买了由啊及的是因您位为不已等某变怎]{1,50}(?:科技园|软件园|幼儿园|电影城|营业[厅部]|专营店|交[叉汇]?[口处]|代办[点处]|代理点|零售点|终点站|加油站|服务[区台部]|家属区|旅游社|出入口|汽车园|(?:东北|西北|东南|西南)[角侧]|商业城|工业[园区]|办事处|" +
            "建材城|办公区|商贸城|家乐福|变电站|派出所|路[\\d\\-]{1,10}号|路口|车站|单元|大[夏厦]|书吧|水吧|网吧|唱吧|水城|会所|通讯城?|" +
            "酒店|饭店|公寓|别墅|车行|超市|[会礼]堂|[小大]学|中心(?:[a-zA-Z0-9]{1,10}区)?|门[口前市面]|[东南西北][大小\\d一二三四五六七八九]?门|[社园东南西北]区|" +
            "\\d期|[分支]行|网点|银行|家居|数码|电器|医院|华庭|市政|[东南西北][园邻临城座坐段]|物流|广告|车库|集团|[商大]厦|百货|寓所|学校|办公|" +
            "[\\d一二三四五六七八九]队|食堂|[校小][区院]|宿舍|委员?会(?:[\\u4e00-\\u9fa5]{1,10}[庄区宅])?|纪委|公司|厂房|[东西南北]口|[0-9a-zA-Z]座|[0-9a-zA-Z一二三四五六七八九]栋|[0-9a-zA-Z]幢|桥[上下]|隔壁|激光|" +
            "天地|花园|天虹|场坪|(?<!售|坠|跳|[\\d一二三四五六七八九])楼(?![镇上下])|厅|馆|(?<!皇|实验)室(?!内|外)|旁|(?<!地铁\\d{1,2}|专家号\\d{1,2}|月\\d{1,2}|号\\d{1,3}|(?i:id)|公众|办理|网点|专家|客户|存折|机/?|编|单|双|帐|账|信|的|尾|区|税|短|长|卡|取|老|旧|新|证|行|称|查|话|挂|代|车|" +
            "处|此|考|选|掛|工)号[路门]?|(?<!省|市|县|区|乡|镇|\\d)内(?!网|勤)|(?<!布)局|(?<!校|分|包|小|机|学)组(?!织|团)|(?<!村委会)村(?![民东南西北])(?:[\\u4e00-\\u9fa5\\d]{0,10}[边地屯傍组社号路弄山口])?|(?<!新|与)厂(?!房|镇|村)|" +
            "(?<!卖|专|夜|看|现)场(?!所|部)|府(?!井|镇)|(?<!\\d{1,5}平|天猫[\\s\\S]{0,10}旗舰|指定[\\s\\S]{0,5}|进|个|网|我|本|到|女|衣|来|新|两|三|冲|横)店(?!镇|面)|(?<!下车)对面|街)(?:[向往朝路]?(?:东|南|西|北|东北|西北|东南|西南|[\\u4e00-\\u9fa5]{0,10}方向|前)[行走侧门头]?" +
            "(?:\\d{1,10}阶|[\\d一二三四五六七八九十百千万]{1,10}(?:米|公里)路[东南西北]|[\\d一二三四五六七八九十百千万]{1,10}(?:米|公里)|路[东南西北]|(?:东北|西北|东南|西南)角)" +
            "|[\\u4e00-\\u9fa5]{1,10}大道)?))";
    /**
     * The regex has exactly four capturing groups: 1 is the whole address, 2 the city name, 3 a 2
     * to 20 character segment ending in 区, 县, 镇, 村, 乡, 路, 道 or 街, and 4 the rest, which ends in a
     * place suffix with an optional direction phrase.
     */
    private final Pattern cityAddressPattern = Pattern.compile(
            cityRegex
    );
    /**
     * 地点排除模式:含动作词、电话等
     */
    private final Pattern excludePattern = Pattern.compile("进行|办理|包装|其他|其它|默认|部分|乘坐|转学|所有|回复|电话");

    /**
     * URLs are first replaced by "http", so their characters cannot form an address. Labelled 地址
     * and 地点 matches are tried first, and the city pattern only when there are none. Candidates
     * with action or contact words, or ending in 店 or 馆, are removed. The returned list may be
     * empty but is never null.
     */
    private List<String> parseExtractor(String message){
        List<String> matches = new ArrayList<String>();
        String filtedText = spacesOf(message);
        Matcher matcher = null;

        matcher = roadAddressPattern.matcher(filtedText);
        while (matcher.find())
            matches.add(matcher.group(1));


        if (matches.isEmpty()) {
            matcher = cityAddressPattern.matcher(filtedText);
            while (matcher.find()) {
                if (matcher.groupCount() == 4 && matcher.group(2) != null && matcher.group(3) != null && matcher.group(4) != null)
                    matches.add(matcher.group(1));
            }
        }


        Iterator<String> it = matches.iterator();
        while (it.hasNext()) {
            String match = it.next();
            if (excludePattern.matcher(match).find())
                it.remove();
        }

        List<String> tempMatches = new ArrayList<String>();
        for (String m : matches) {
            // A candidate ending in 店 or 馆 is left out of the returned list.
            Matcher dianMatcher = Pattern.compile("(?:店|馆)$").matcher(m);
            if (!dianMatcher.find()) {
                tempMatches.add(m);
            }
        }
        return tempMatches;
    }

    private String spacesOf(String text) {
        if (text == null || "".equals(text.trim()))
            return text;
        text = text.replaceAll("(?<=^|[^0-9a-zA-Z\\-_/\\?=&@\\*%\\.]|(?:^|[^0-9a-zA-Z\\-_/\\?=&@\\*%])\\.)(?:(?i:https?)://)?(?:" +
                        "(?:(?:[0-9a-zA-Z\\-_]+)(?:(?:(?:\\.[0-9a-zA-Z\\-_]+)+(?::\\d{2,5})?/[0-9a-zA-Z\\-_/\\?=&\\.%,\\*\\:]*[0-9a-zA-Z\\-_/\\?=&])|" +
                        "(?:(?:\\.[0-9a-zA-Z\\-_]+)*\\.(?i:com|cn|gov|net|org|edu|cc)/?(?=$|[^0-9a-zA-Z\\-_/\\?=&\\.%]|\\.(?:$|[^0-9a-zA-Z\\-_/\\?=&])))))" +
                        "|" +
                        "(?:(?i:www)\\.[0-9a-zA-Z\\-_/\\?=&\\.%]*[0-9a-zA-Z\\-_/\\?=&]))"
                , "http");
        return text;
    } // spacesOf
}
