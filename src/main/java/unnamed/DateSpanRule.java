/*
 * Finds clock-time expressions with the single pattern from ChineseTimePatterns.getPattern(9) and
 * turns each match into a reminder bubble. The bubble's date comes from a reference time and its
 * clock time from the match. recognize rebuilds the pattern list, normalizes the text, fills a
 * DateMatch per match and computes two times. It passes them to buildAction, accept and
 * buildEntity from DateRecognizer, and masks each match that yields a bubble with maskRange.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.DateReminderAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateSpanRule extends DateRecognizer {

    /**
     * Bounds of the latest match; they are overwritten on every match and carry no meaning between
     * calls.
     */
    private int start;
    private int end;
    private String mbTxt;
    private List<String> patterns=new ArrayList<>();

    /**
     * Clears before adding, so repeated recognize calls keep exactly one pattern instead of
     * growing the list.
     */
    public void createDefaultEntity() {
        patterns.clear();
        patterns.add(ChineseTimePatterns.getPattern(9));
    }

    @Override
    public List<BubbleEntity> recognize(String sourceText, long baseTime, long refTime) {
        List<BubbleEntity> list=new ArrayList<>();
        list.clear();
        createDefaultEntity();
        mbTxt=sourceText;
        sourceText=normalize(mbTxt);
        for(String p:patterns){
            Pattern pat=Pattern.compile(p);
            Matcher m=pat.matcher(sourceText);
            while(m.find()){
                // groupCount is fixed by the pattern, so either every match here is handled or
                // none is.
                if(m.groupCount()==8){
                    DateMatch dateMatch=new DateMatch();
                    dateMatch.sourceText=sourceText;
                    this.start=m.start(0);
                    this.end=m.end(0);
                    // An empty match ends the scan for this pattern, so later text is not
                    // examined.
                    if(this.start==this.end){
                        break;
                    }
                    dateMatch.setStart(start);
                    dateMatch.setEnd(end);
                    dateMatch.setMatchedText(m.group(0));
                    // 日期
                    if (refTime == -1) {
                        dateMatch.year = DateTextResolver.yearOf(baseTime) +"";
                        dateMatch.month = DateTextResolver.monthOf(baseTime) + "";
                        dateMatch.day = DateTextResolver.dayOf(baseTime) + "";
                    } else {
                        dateMatch.year = DateTextResolver.yearOf(refTime) +"";
                        dateMatch.month = DateTextResolver.monthOf(refTime) + "";
                        dateMatch.day = DateTextResolver.dayOf(refTime) + "";
                    }
                    // 时间
                    if(!"null".equals(m.group(4))){
                        dateMatch.period=m.group(4);
                    }
                    dateMatch.hour=m.group(5);
                    dateMatch.minute=m.group(6);
                    dateMatch.second=m.group(7);
                    if(!"null".equals(m.group(8))){
                        dateMatch.periodSuffix=m.group(8);
                    }
                    long mValue = -1;
                    // With a reference time, an hour and no period word, a reference hour after 12
                    // sets the period to 下午; a reference at 15:00 and text 3点 gives 下午 3点. mValue
                    // then holds that time; otherwise it falls back to value.
                    if (refTime != -1 && !TextUtils.isEmpty(dateMatch.hour)) {
                        if (TextUtils.isEmpty(dateMatch.period) && DateTextResolver.hourOf(refTime) > 12) {
                            dateMatch.period = "下午";
                            mValue = dateMatch.computeTime(baseTime, refTime);
                        }
                    }

                    long value = dateMatch.computeTime(baseTime, refTime);
                    if (mValue == -1) {
                        mValue = value;
                    }
                    DateReminderAction dateReminderAction=buildAction(dateMatch,value,mValue);
                    BubbleEntity beteen=null;
                    if(dateReminderAction!=null){
                        if(accept(sourceText,dateMatch)){
                            beteen=buildEntity(sourceText,dateMatch,dateReminderAction);
                        }
                    }

                    if(beteen!=null){
                        // The matcher keeps scanning the string it was created on; the masked text
                        // only reaches the DateMatch, accept and buildEntity of later matches.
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
