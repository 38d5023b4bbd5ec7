/*
 * Recognizes a year written as four digits starting with 20 or 21, directly followed by a month
 * and 月, with an optional day, hour and minute, and builds a single-point reminder bubble.
 * recognize normalizes the text, fills a DateMatch from the five groups, and computes one time
 * used as both value and mValue. Each match that yields a bubble is masked.
 */
package unnamed;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.DateReminderAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YearMonthDayTimeRule extends DateRecognizer {

    private int start;
    private int end;
    private String sourceText;
    private List<String> patterns=new ArrayList<>();

    public void createDefaultEntity() {
        patterns.clear();
        // The year group takes exactly four digits, so with six digits before 月 the last two
        // become the month. The minute group keeps its unit (分, 刻 or a colon), while the hour
        // group drops it.
        patterns.add("(2[10][0-9]{2})([0-9]{1,2})月(?:([0-9]{1,2})日)?(?:([0-9]{1,2})[点时:：])?(?:([0-9]{1,2}[分刻:：]))?");//年月日，时间
    }

    @Override
    public List<BubbleEntity> recognize(String sourceText, long baseTime, long refTime) {
        List<BubbleEntity> list=new ArrayList<>();
        list.clear();
        createDefaultEntity();
        this.sourceText=sourceText;
        // Match offsets refer to the normalized text, not the raw text kept in the field.
        sourceText=normalize(this.sourceText);
        for(String p:patterns){
            Pattern pat=Pattern.compile(p);
            Matcher m=pat.matcher(sourceText);
            while(m.find()){
                if(m.groupCount()==5){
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
                    dateMatch.hour=m.group(4);//时
                    dateMatch.minute=m.group(5);//分

                    long value = dateMatch.computeTime(baseTime, refTime);
                    // Start and end are equal because the match describes one moment, not a range.
                    long mValue = value;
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
