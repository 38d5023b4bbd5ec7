/*
 * Recognizes a written year-month-day followed by an optional period word, then a start hour and
 * an end hour joined by a range separator, and builds one reminder bubble spanning the two hours.
 * recognize normalizes the text and fills a DateMatch per match. From the same date it computes a
 * start time and an end time, passes both to DateRecognizer's buildAction, accept and buildEntity,
 * and masks each match that yields a bubble.
 */
package unnamed;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.DateReminderAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateTimeIntervalRule extends DateRecognizer {
    private int start;
    private int end;
    private String sourceText;
    private List<String> patterns=new ArrayList<>();

    public void createDefaultEntity() {
        patterns.clear();
        // Six groups: year, month and day (digits or Chinese numerals, the day ending in 日 or 号),
        // an optional period word, and the two hours. Each hour keeps its unit, such as 3点 or 3点半,
        // and no minutes are captured.
        patterns.add("([零〇一二三四五六七八九0-9]{2,4})年([零〇一二三四五六七八九0-9]{1,3})月([零〇一二三四五六七八九0-9]{1,3})[日号](凌晨|黎明|拂晓|清晨|早上|上午|今晚|早晨|中午|下午|黄昏|傍晚|晚上|夜里|深夜|半夜|前半夜|上半夜|后半夜|下半夜|夜间|午夜|早|晚)?([零〇一二两三四五六七八九十0-9]{1,3}(?:(?:点半)|[时点:：]))(?:～|~|\\-|至|到|、|\\—|起到|起至|--|---)([零〇一二两三四五六七八九十0-9]{1,3}(?:(?:点半)|[时点:：]))");
    }

    @Override
    public List<BubbleEntity> recognize(String sourceText, long baseTime, long refTime) {
        List<BubbleEntity> list=new ArrayList<>();
        list.clear();
        createDefaultEntity();
        this.sourceText=sourceText;
        sourceText=normalize(this.sourceText);
        for(String p:patterns){
            Pattern pat=Pattern.compile(p);
            Matcher m=pat.matcher(sourceText);
            while(m.find()){
                if(m.groupCount()==6){
                    DateMatch dateMatch=new DateMatch();
                    dateMatch.sourceText=sourceText;
                    this.start=m.start(0);
                    this.end=m.end(0);
                    if(this.start==this.end){
                        break;
                    }
                    dateMatch.setStart(start);
                    dateMatch.setEnd(end);
                    dateMatch.setMatchedText(m.group(0));
                    dateMatch.year=m.group(1);//年
                    dateMatch.month=m.group(2);//月
                    dateMatch.day=m.group(3);//日
                    dateMatch.period=m.group(4);//时段
                    dateMatch.hour=m.group(5);//时
                    // The same DateMatch is computed twice, first with the start hour for value,
                    // then with the hour swapped for the end hour for mValue, so date and period
                    // are shared; in 下午3点到5点, value uses 3点 and mValue uses 5点.
                    long value = dateMatch.computeTime(baseTime, refTime);
                    dateMatch.hour=m.group(6);//时
                    long mValue = dateMatch.computeTime(baseTime, refTime);
                    DateReminderAction dateReminderAction=buildAction(dateMatch,value,mValue);
                    BubbleEntity beteen=null;
                    if(dateReminderAction!=null){
                        if(accept(sourceText,dateMatch)){
                            beteen=buildEntity(sourceText,dateMatch,dateReminderAction);
                        }
                    }

                    if(beteen!=null){
                        sourceText=maskRange(sourceText,dateMatch.start,dateMatch.end);
                        list.add(beteen);
                    }

                }
            }
        }
        return list;
    }

    public boolean accept(String sourceText, DateMatch dateMatch) {
        return true;
    }
}
