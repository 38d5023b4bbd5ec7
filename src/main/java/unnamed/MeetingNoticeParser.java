/*
 * Adapts the base SMS parser to meeting notices. prepare strips emoticons, a clock time before
 * 会议提醒, postponement notes and parenthesised 情景 time ranges from currentText. checkFields then
 * tidies fieldMap: it trims the topic, and splits a start time holding a range into start and end
 * or else renames it 会议时间. It also removes repeated or contained locations and a trailing thanks,
 * drops 温馨提示, and calls clearState when no 提醒人 field exists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MeetingNoticeParser extends SmsParser {

    public MeetingNoticeParser(String handler) {
        super(handler);

        filterPattern = "申报取消|会议延期|会议推迟|Meeting Reminder|(?:例会|会议)延期";

    }

    @Override
    protected void selectByCategory(SmsMessage s) {
        super.selectByCategory(s);
    }

    @Override
    public void prepare() {

        currentText = currentText.replaceAll(":\\)","");

        // Every part before 会议提醒 is optional, so 今日14:30会议提醒 and 9:00会议提醒 both become 会议提醒.
        currentText = currentText.replaceAll("((?:今日)?[0-9]{0,2}:?(?:[0-9]{0,2})?)会议提醒","会议提醒");

        currentText=currentText.replaceAll("((?:会议推迟至)[0-9]{0,2}:?(?:[0-9]{0,2})?开始)","");

        //（情景20:17:43-20:17:46）
        currentText=currentText.replaceAll("(\\(情景(?<![0-9])[0-2]?[0-9]:[0-6]?[0-9]:?[0-6]?[0-9]?\\-?[0-2]?[0-9]:[0-6]?[0-9]:?[0-6]?[0-9]?.+\\))","");

    }

    @Override
    protected void removeEmptyFields() {
        super.removeEmptyFields();
    }

    @Override
    protected void checkFields() {
        super.checkFields();

        if ((fieldMap == null) || (fieldMap.size() == 0)) { return; }

        if (fieldMap.containsKey("会议主题")) {

            String t = getFieldValues("会议主题").get(0);

            // replace removes every // in the topic, not only the trailing one: 周会//议题// becomes
            // 周会议题.
            if (t.endsWith("//")) {
                t = t.replace("//", "");
            }

            getFieldValues("会议主题").set(0, t);
        }

        // 开始时间中含有结束时间时拆出结束时间
        if (fieldMap.containsKey("开始时间")) {

            List<String> tmpList = getFieldValues("开始时间");
            List<String> restList = new ArrayList<String>();

            if ((tmpList != null) && (tmpList.size() == 1)) {
                String t = tmpList.get(0);

                Pattern datePattern = Pattern.compile("((?:\\(?(?:(?:20)?[12][0-9]\\-?)(?:[0-9]{1,2}\\-?)(?<![0-9])[0123]?[0-9]\\-?)\\s?\\(?(?:今日|今晚|下午|今天|明天|周.{0,1}|本周.{0,1}(?:上午|下午|晚上)?|下周.{0,1}|星期.{0,1})?\\)?\\s?(?:上午|下午|晚上)?)");
                Matcher m = datePattern.matcher(t);

                // The pattern has exactly one capturing group, so groupCount is always 1 and this
                // branch depends on find alone.
                if (m.find() && (m.groupCount() == 1)) {
                    String date = m.group(0); // 2012-03-28

                    // replace removes every occurrence of the matched date, so hyphens inside the
                    // date never reach the count below.
                    String restStr = t.replace(date, ""); // 10:30-12:30

                    if (restStr.contains("-")) {

                        int count = 0;

                        for (int i = 0; i <= restStr.length()-1; i++) {

                            if (restStr.substring(i,i+1).equals("-")) {
                                count++;
                            }
                        }

                        // Only a single hyphen is read as a start-end range; none or several leave
                        // the field unchanged here.
                        if (count == 1) {

                            String[] strAry = restStr.split("-");
                            if ((strAry != null) && (strAry.length == 2)) {
                                String beforeTime = date + strAry[0]; //2012-03-28 10:30
                                restList.add(strAry[1]); // 12:30

                                getFieldValues("开始时间").set(0, beforeTime);
                                fieldMap.put("结束时间", new RecognizedField("结束时间", restList));
                            }
                        }
                    }
                } else {
                    // With no date match, 10:00-11:30 is split into start 10:00 and end 11:30.
                    if (t.contains("-")) {

                        int count = 0;

                        for (int i = 0; i <= t.length()-1; i++) {

                            if (t.substring(i,i+1).equals("-")) {
                                count++;
                            }
                        }

                        if (count == 1) {

                            String[] strAry = t.split("-");
                            if ((strAry != null) && (strAry.length == 2)) {
                                String beforeTime = strAry[0];
                                restList.add(strAry[1]);

                                getFieldValues("开始时间").set(0, beforeTime);
                                fieldMap.put("结束时间", new RecognizedField("结束时间", restList));
                            }
                        }
                    }
                }
            }

            // When no 结束时间 field exists after the split attempt, the whole start list moves under
            // 会议时间.
            if ((tmpList != null) && (tmpList.size() > 0) && ( ! fieldMap.containsKey("结束时间"))) {

                fieldMap.remove("开始时间");
                fieldMap.put("会议时间", new RecognizedField("会议时间", tmpList));
            }
        }

        if (fieldMap.containsKey("会议地点")) {

            List<String> tmpList = getFieldValues("会议地点");

            List<String> oldList = getFieldValues("会议地点");

            if ((oldList != null) && (oldList.size() > 0)) { //避免地点重复
                for (int i=0; i<oldList.size(); i++) {

                    String temp = oldList.get(i).trim();

                    for (int j=0; j<oldList.size(); j++) {

                        String temp2 = oldList.get(j).trim();

                        // A location contained in a longer one is dropped, e.g. A座 beside A座3楼.
                        if ((temp2.length() > temp.length()) && (temp2.contains(temp))) {

                            tmpList.remove(temp);
                        }
                    }

                }
            }

            // 重复的移除
            List<String> allList = new ArrayList<String>();
            Iterator<String> it = tmpList.iterator();

            // Later duplicates are removed, while the first occurrence keeps its position.
            while(it.hasNext()) {

                String s= it.next();

                if (allList.contains(s)) {
                    it.remove();
                } else {
                    allList.add(s);
                }
            }

            getFieldValues("会议地点").clear();
            getFieldValues("会议地点").addAll(allList);
        }

        if (fieldMap.containsKey("会议地点")) {

            List<String> tmpList = getFieldValues("会议地点");

            if ((tmpList != null) && (tmpList.size() == 1)) {

                String t = tmpList.get(0);

                // replace removes every ,谢谢 in the location, not just the trailing one.
                if (t.endsWith(",谢谢")) {
                    t = t.replace(",谢谢", "");
                    getFieldValues("会议地点").set(0, t);
                }
            }
        }

        if (fieldMap.containsKey("温馨提示")) {

            fieldMap.remove("温馨提示");
        }

        if ( ! fieldMap.containsKey("提醒人")) {
            clearState();
        }
    }
}
