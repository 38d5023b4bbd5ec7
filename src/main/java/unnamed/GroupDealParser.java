/*
 * Cleans and validates group-buying deal notices for the listed deal sites. prepare rewrites
 * currentText with a fixed run of regex substitutions that join or split comma segments, normalise
 * dates and drop promotional phrases. removeEmptyFields and checkFields then inspect fieldMap and
 * call clearState whenever the extracted fields look unreliable. checkFields also rewrites the 验证码
 * and 券码 value lists in place, so that each comma-separated code becomes its own entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupDealParser extends SmsParser {
    /**
     * title holds the site names as one regex alternation, and each name is also added to
     * knownWords by splitting on the escaped pipe.
     */
    public GroupDealParser(String name) {
        super(name);
        blockedWords.add("10086,10010,10000");

        filterPattern = "新人专享|账户密码|密码已被重置|恭喜您中奖了|免费领取|团单|即可获得满|满返券有效期可能不同|团购单方案|小糯秘密发放|原路退回到|已过期|账号|邮箱|申请资料|试吃活动|入住|房型|用餐时间|或致电|致电酒店";
        title =  "美团网|大众点评|美团|窝窝团|百度糯米";
        Collections.addAll(knownWords, title.split("\\|"));
    }

    @Override
    public void prepare() {
        currentText = currentText.replaceAll("(\")", "");

        currentText = currentText.replaceAll("(商家电话:\\(暂无门店电话\\))","");

        // 逗号分隔的多个序列号逐个补上前缀
        currentText=currentText.replaceAll("(序列号?[: 为])([0-9 ]{4,}),([0-9 ]{4,})","$1$2,$1$3");
        // Each pass prefixes only one more value, because matching resumes after the value just
        // rewritten. So the seven passes together cover a list of up to eight serials, e.g.
        // 序列号:1111,2222,3333 needs two passes.
        currentText=currentText.replaceAll("(序列号?[: 为])([0-9 ]{4,}),([0-9 ]{4,})","$1$2,$1$3");
        currentText=currentText.replaceAll("(序列号?[: 为])([0-9 ]{4,}),([0-9 ]{4,})","$1$2,$1$3");
        currentText=currentText.replaceAll("(序列号?[: 为])([0-9 ]{4,}),([0-9 ]{4,})","$1$2,$1$3");
        currentText=currentText.replaceAll("(序列号?[: 为])([0-9 ]{4,}),([0-9 ]{4,})","$1$2,$1$3");
        currentText=currentText.replaceAll("(序列号?[: 为])([0-9 ]{4,}),([0-9 ]{4,})","$1$2,$1$3");
        currentText=currentText.replaceAll("(序列号?[: 为])([0-9 ]{4,}),([0-9 ]{4,})","$1$2,$1$3");
        currentText=currentText.replaceAll("\\[(支付宝)\\]","$1");
        // Turns 剩2未消费 into 剩2份未消费; the next line collapses any doubled 份 into one.
        currentText=currentText.replaceAll("(剩[0-9]{1,3})(未消费)","$1份$2");
        currentText=currentText.replaceAll("(份份)","份");
        currentText=currentText.replaceAll("\\[(免费体验)\\]","");
        currentText=currentText.replaceAll(",(2D/3D)","$1");
        // Replaces the comma between the purchased item and its verification clause with a slash,
        // so 购买的A套餐,B店于3月2日验证1份 stays one segment.
        currentText = currentText.replaceAll("(购买的?(?:项目)?[^,]{2,}),([^,]{2,}于[^,]{4,}验证了?[0-9]{1,3}份?)","$1/$2");

        // 可兑团购直接去掉可兑两个字即可。
        currentText = currentText.replaceAll("可兑(团购验证)","$1");
        // [美团][XXXXX店]：你验证的XXXXX:价值98元代金券
        //   第2个方括号里的不要
        currentText = currentText.replaceAll("(^\\[?(?:大众点评)?(?:美团[网]?)?\\]?)\\[([^,\\.\\[]{2,})\\]([^,\\.]{2,}\\:价值[0-9\\.]{1,}元代金券)","$1$2$3");
        // 就要过期 就要到期 -> [到过]期
        currentText = currentText.replaceAll("就要([到过]期)","$1");
        // Dotted dates from 2010 to 2029 become slashed, e.g. 2016.5.08 becomes 2016/5/08; the day
        // needs two digits, so 2016.5.8 is left as is.
        currentText = currentText.replaceAll("(20[12][0-9])[\\.]([0-9]{1,2})[\\.]([0123][0-9])","$1/$2/$3");

        // Like the earlier join, the comma between two parts of at least four characters before
        // 团购验证 becomes a slash, and any 可兑 is dropped.
        currentText = currentText.replaceAll("(购买[的了])([^,]{4,})(?:,)([^,]{4,})(?:可兑)?(团购验证了?)([0-9]{1,3}份)","$1$2/$3$4$5");

        currentText = currentText.replaceAll("(已?于[^,\\.]{2,}消费[^,\\.]{2,}),([^,\\.]{2,}份)","$1/$2");
        currentText = currentText.replaceAll("(有效期截?[止至到])([0-9]{1,2})\\.([0-9]{1,2})","$1$2/$3");
        // Separates a doubled one after 选, e.g. 3选11 becomes 3选1 1.
        currentText = currentText.replaceAll("([0-9一二三四五六七八九]{1,2})(选)([1一])([1一])","$1$2$3 $4");
        // Applies only to the first segment: 美团[火锅]双人餐共2份 becomes 美团火锅双人餐共2份.
        currentText=currentText.replaceAll("^([^,]{2,})\\[([^,]{2,})\\]([^,]{2,})(共[0-9]{1,3}份)","$1$2$3$4");

        currentText=currentText.replaceAll("(转自[: ]?[0-9 \\(\\)]+)","");

        currentText=currentText.replaceAll("(\\(本条短信有效期[^,\\.]{2,}天\\))","");

        // The pattern matches a literal backslash followed by t, not a tab character.
        currentText=currentText.replaceAll("(\\\\t)","");
        currentText=currentText.replaceAll("(退订回td)","");
        // The greedy .* here and in the 尊贵的用户 and 请到 patterns removes everything up to the last
        // occurrence of the closing phrase.
        currentText=currentText.replaceAll("(亲爱的会员.*专享活动)","");

        currentText=currentText.replaceAll("(,免费吃到爽啦)","");
        currentText=currentText.replaceAll("(~)","");
        currentText=currentText.replaceAll("(您可以点击链接)","");
        currentText=currentText.replaceAll("(查看抵用券详情)","");
        currentText=currentText.replaceAll("(尊贵的用户.*来袭)","");
        currentText=currentText.replaceAll("(购票立减,低价享盛宴!)","");
        currentText=currentText.replaceAll("(退订回复TD)","");
        currentText=currentText.replaceAll("(请到.*查看)","");
        currentText=currentText.replaceAll("(赶紧上点评外卖召唤美食吧)","");
        currentText=currentText.replaceAll("(开饭啦,)","");
        currentText=currentText.replaceAll("(,别做腹愁者)","");
        currentText=currentText.replaceAll("(客官,)","");
        currentText=currentText.replaceAll("(请查看[^,]{2,})","");
        currentText=currentText.replaceAll("(之前的?密码[0-9]{4,}已作废)","");
    }

    @Override
    public void removeEmptyFields() {
        super.removeEmptyFields();
        // One field or none is not enough to keep the message.
        if(fieldMap.size()<=1) clearState();

        boolean pass= false;

        // 方括号不成对时拒绝
        for (Map.Entry<String,RecognizedField> recognizedFieldEntry : fieldMap.entrySet()) {
            // Only the first value of each field is checked, and only for whether each bracket is
            // present, so any value holding both [ and ] counts as paired. A value with just one
            // kind sets pass, which here means reject.
            if ((!recognizedFieldEntry.getValue().getValues().get(0).contains("[")
                    && !recognizedFieldEntry.getValue().getValues().get(0).contains("]"))
                || (recognizedFieldEntry.getValue().getValues().get(0).contains("[")
                && recognizedFieldEntry.getValue().getValues().get(0).contains("]")
                ))
            {

            } else{
                pass = true;
            }
        }
        if (pass) clearState();
    }

    @Override
    public void checkFields() {
        super.checkFields();
        List<String> sellers = this.getFieldValues("商家");
        List<String> items = this.getFieldValues("团购内容");
        List<String> pdts = this.getFieldValues("消费项目");
        List<String> contents = this.getFieldValues("提示");

        List<String> types = this.getFieldValues("类型");
        List<String> codes = this.getFieldValues("验证码");
        List<String> coupons = this.getFieldValues("券码");

        List<String> validuntils = this.getFieldValues("有效期");
        List<String> dutimes = this.getFieldValues("消费时间");

        if (startsWithBlacklistedWord(sellers) || startsWithBlacklistedWord(items) ||
                startsWithBlacklistedWord(types) || startsWithBlacklistedWord(contents) ||
                startsWithBlacklistedWord(pdts)) { clearState();}

        splitCommaEntries(codes);
        splitCommaEntries(coupons);

        // extractBracketTags returns true when the field required for the current subcategory is
        // missing.
        if (this.extractBracketTags()) { clearState(); }

        // A 团购内容 of three characters or fewer is kept only when at least three fields were found.
        if ( matchesFilter() && fieldMap.size() < 3) { clearState();}

        if (lacksDateInfo(validuntils)) { clearState();}
        if (lacksDateInfo(dutimes)) { clearState();}

        // A 团购密码 field is kept only if smsText itself mentions 密码.
        if ((smsText.contains("密码")) == false)
        {
            List <String> psw = this.getFieldValues("团购密码");
            if ((psw != null) && (psw.size() != 0)) { clearState(); }
        }
    }

    /**
     * True only for a non-empty list whose first value has no run of two or more characters from
     * the set of digits, hyphen, space, colon and the date words. 长期有效 gives true and 3天 gives
     * false; a null or empty list gives false, so a missing date never rejects.
     */
    private boolean lacksDateInfo(List<String> dates) {
        if ((dates != null) && (dates.size() != 0)) {
            if ( ! Pattern.compile("[\\:天至到年月日号0-9\\- ]{2,}").matcher(dates.get(0)).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the first 团购内容 value has at most three characters, e.g. 火锅; a missing field gives
     * false.
     */
    private boolean matchesFilter() {
        List<String> value = this.getFieldValues("团购内容");
        if ((value != null) && (value.size() != 0)) {
            Integer length = value.get(0).length();
            if (length <= 3) { return true; }
            return false;
        }
        return false;
    }

    /**
     * 到期提醒 and 发放代金券 need 团购内容 or 类型, 订单详情 and 退款提醒 need 团购内容, 配送提醒 needs 商家, and every other
     * subcategory needs 消费项目.
     */
    private boolean extractBracketTags() {
        String k = result.getSubCategory();

        if ("到期提醒".equals(k)) {
            List<String> t = this.getFieldValues("团购内容");
            List<String> w = this.getFieldValues("类型");

            if ((t != null) && (t.size() != 0)) {return false;}
            if ((w != null) && (w.size() != 0)) {return false;}

            return true;

        } else if ("订单详情".equals(k)){
            List<String> t = this.getFieldValues("团购内容");
            if ((t != null) && (t.size() != 0)) { return false; }

            return true;

        } else if ("发放代金券".equals(k)) {

            List<String> t = this.getFieldValues("团购内容");
            List<String> w = this.getFieldValues("类型");
            if ((t != null) && (t.size() != 0)) { return false; }
            if ((w != null) && (w.size() != 0)) { return false; }

            return true;

        } else if ("配送提醒".equals(k)) {
            List<String> t = this.getFieldValues("商家");
            if ((t != null) && (t.size() != 0)) { return false; }

            return true;

        } else if ("退款提醒".equals(k)) {
            List<String> t = this.getFieldValues("团购内容");
            if ((t != null) && (t.size() != 0)) { return false; }

            return true;
        }

        List<String> t = this.getFieldValues("消费项目");
        if ((t != null) && (t.size() != 0)) { return false; }

        return true;
    }

    /**
     * Each comma-separated entry becomes a regex anchored at the start of the first value, with
     * \\] matching a literal bracket. A null or empty list gives false.
     */
    private boolean startsWithBlacklistedWord(List<String> s) {
        String regex = "的,内容,目,了,是,获,您,价,任,感,免费,\\],得,任意";
        if ((s != null) && (s.size() != 0)) {
            for (String j : regex.split(",")) {
                Matcher n = Pattern.compile("^" + j).matcher(s.get(0));
                if (n.find()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * First strips one trailing comma from each entry, keeping positions, then replaces each entry
     * by its comma parts in order: "123,456," and "789" become "123", "456", "789". String.split
     * keeps empty middle parts, so 1,,2 yields an empty entry.
     */
    private void splitCommaEntries(List<String> items) {
        List<String>freshTemp = new ArrayList<String>();
        // 去掉末尾的逗号
        if ((items != null) && (items.size() != 0)) {
            for (int y = 0; y < items.size(); y++) {
                String userTemp = items.get(y);
                if (userTemp.endsWith(",")) {
                    userTemp = userTemp.substring(0, userTemp.length() - 1);
                    items.remove(y);
                    items.add(y, userTemp);
                }
            }
            freshTemp.addAll(items);
            items.clear();

            // 逗号分隔的值拆成多项
            if ((freshTemp != null) && (freshTemp.size() != 0)) {
                for (String h : freshTemp) {
                    if (h.contains(",")) {
                        String[] k = h.split(",");
                        for(String user:k) {
                            items.add(user);
                        }
                    } else {
                        items.add(h);
                    }
                }
            }
        }
    }
}
