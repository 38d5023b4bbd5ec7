/*
 * Splits a message into clauses and runs date recognizers over each clause in stages, collecting
 * every recognized reminder bubble into one list. For each clause, parser normalizes the text and
 * records the offsets of the ChineseTimePatterns segments that match. When the clause holds a
 * range separator, it builds range regexes into the static patterns list. It then runs a fixed
 * first pass, the full-date rules, RegexDateFinder and finally the recognizers picked by those
 * offsets. The first pass, full-date and offset-picked stages replace what they matched with ▲ so
 * later stages do not read it again.
 */
package unnamed;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.DateReminderAction;
import com.calrorix.android.message.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReminderTextParser {
    /**
     * Filled once by ensureInit in a fixed order; parser maps segment offset n to index n-1, so
     * the order must line up with the offsets.
     */
    private List<DateRecognizer> recognizers = new ArrayList<>();
    /**
     * Working list reused by three stages; each stage clears and refills it, so its contents hold
     * only during one stage.
     */
    private List<DateRecognizer> enableRecognizers = new ArrayList<>();
    /**
     * Stays 0 until setBaseTime is called; passed as the base time to every recognizer.
     */
    private long baseTime;
    public void ensureInit() {
        if (this.recognizers.isEmpty()) {
            this.initRules();
        }
    }

    public void setBaseTime(long time) {
        this.baseTime = time;
    }
    // 初始化规则
    private void initRules() {
        this.recognizers.add(new PatternDateRecognizer());
        this.recognizers.add(new FullDateParser());
        this.recognizers.add(new PlainDateParser());
        this.recognizers.add(new AfternoonDateParser());
        this.recognizers.add(new DefaultCountDateParser());
        this.recognizers.add(new ValidatedDateParser());
        this.recognizers.add(new ValidatedNumberDateParser());
        this.recognizers.add(new RelativeDateCorrectionParser());
        this.recognizers.add(new DateSpanRule());
        this.recognizers.add(new FallbackDateRecognizer());
        this.recognizers.add(new OffsetDayParser());
    }

    /**
     * The separators are joined into one alternation by appending "|" after each and cutting the
     * last one. Every clause is parsed into the same bubbles list, so results accumulate in clause
     * order.
     */
    public List<BubbleEntity> parse(String source){
        ensureInit();
        List<BubbleEntity> bubbles=new ArrayList<>();
        String[] patteens={"，","。","；","！","\\n","和","或",",",";"};
        String patteen="";
        for(String s:patteens){
            patteen+=(s+"|");
        }
        patteen=patteen.substring(0,patteen.lastIndexOf("|"));
        String[] texts=source.split(patteen);
        for(String s:texts){
            bubbles=parser(s,bubbles);
        }
        return bubbles;
    }

    /**
     * These static lists are shared by every instance. parser clears patterns before it builds the
     * range patterns of a clause.
     */
    private static  List<String> patterns=new ArrayList<String>();
    private static  List<String> special_patterns=new ArrayList<String>();
    private static  List<Integer> usePatternID=new ArrayList<Integer>();
    /**
     * Builds the range patterns for several segment offsets: doit fills patterns and
     * special_patterns with every pair, then the special ones, which all involve offset 10, are
     * placed first. For [10, 4] the result is 10-10, 10-4, 4-10 with shortRangeSeparatorPattern,
     * then 4-4 with rangeSeparatorPattern. With fewer than two offsets no pair is made.
     */
    public static void pairMatch(List<Integer> array){
        patterns.clear();
        special_patterns.clear();
        usePatternID.clear();
        int k=2;
        int[] arrayData=new int[k];
        doit(array,0,arrayData,0);
        if(array.contains(10)){
            special_patterns.add(0,ChineseTimePatterns.getPattern(10)+
                    ChineseTimePatterns.shortRangeSeparatorPattern+ChineseTimePatterns.getPattern(10));
        }
        special_patterns.addAll(patterns);
        patterns.clear();
        patterns.addAll(special_patterns);
    }

    /**
     * Recursively picks every pair of list elements in order into arrayData. For a pair (a, b) it
     * adds each self-range once, tracked by usePatternID, except for 10. Pairs with 10 use the
     * short separator, with the 10-first form going to special_patterns; other pairs add both
     * orders with the long separator. For [3, 5], patterns becomes 3-3, 3-5, 5-3, 5-5.
     */
    private static void doit(List<Integer> array,int idx,int[] arrayData,int k){
        if(k+1>arrayData.length){

            if(arrayData[0]!=10&&!usePatternID.contains(arrayData[0])){//单独匹配规则
                patterns.add(ChineseTimePatterns.getPattern(arrayData[0])+
                        ChineseTimePatterns.rangeSeparatorPattern+ChineseTimePatterns.getPattern(arrayData[0]));
                usePatternID.add(arrayData[0]);

            }
            if(arrayData[0]==10){
                special_patterns.add(ChineseTimePatterns.getPattern(arrayData[0])+
                        ChineseTimePatterns.shortRangeSeparatorPattern+ChineseTimePatterns.getPattern(arrayData[1]));
                patterns.add(ChineseTimePatterns.getPattern(arrayData[1])+
                        ChineseTimePatterns.shortRangeSeparatorPattern+ChineseTimePatterns.getPattern(arrayData[0]));
            }else if(arrayData[1]==10){
                patterns.add(ChineseTimePatterns.getPattern(arrayData[0])+
                        ChineseTimePatterns.shortRangeSeparatorPattern+ChineseTimePatterns.getPattern(arrayData[1]));
                special_patterns.add(ChineseTimePatterns.getPattern(arrayData[1])+
                        ChineseTimePatterns.shortRangeSeparatorPattern+ChineseTimePatterns.getPattern(arrayData[0]));
            }else {
                patterns.add(ChineseTimePatterns.getPattern(arrayData[0])+
                        ChineseTimePatterns.rangeSeparatorPattern+ChineseTimePatterns.getPattern(arrayData[1]));
                patterns.add(ChineseTimePatterns.getPattern(arrayData[1])+
                        ChineseTimePatterns.rangeSeparatorPattern+ChineseTimePatterns.getPattern(arrayData[0]));
            }

            if(arrayData[1]!=10&&!usePatternID.contains(arrayData[1])) {//单独匹配规则


                patterns.add(ChineseTimePatterns.getPattern(arrayData[1]) +
                        ChineseTimePatterns.rangeSeparatorPattern + ChineseTimePatterns.getPattern(arrayData[1]));
                usePatternID.add(arrayData[1]);

            }

            return;
        }
        // The bound leaves room for the remaining pick: the first pick stops before the last
        // element, the second runs to the end.
        for(int i=idx;i<array.size()+k+1-arrayData.length;i++){
            arrayData[k]=array.get(i);
            doit(array,i+1,arrayData,k+1);
        }
    }

    private List<BubbleEntity> parser(String source,List<BubbleEntity> bubbles){
        String sourceText=source;
        sourceText=normalizeText(sourceText);
        List<BubbleEntity> list=new ArrayList<>();
        List<Segment> segments=ChineseTimePatterns.getPatterns();
        List<Integer> preferRules = new ArrayList<>();
        // Offsets are added in segment order, one per segment whose pattern matches anywhere in
        // the clause.
        for(int i=0;i<segments.size();i++){
            Pattern dayPattern=Pattern.compile(segments.get(i).getText());
            Matcher matcher = dayPattern.matcher(sourceText);
            if(matcher.find()) {
                preferRules.add(segments.get(i).getOffset());

            }
        }
        // Range patterns are built only when the clause holds a range separator; otherwise
        // patterns stays empty after the clear.
        String[] codes=sourceText.split("～|~|\\-|至|到|、|\\—|起到|起至|--|---");
        patterns.clear();
        if(codes.length>1){
            // A single offset gets only its self-range, with the short separator for 10; zero or
            // several offsets go through pairMatch.
            if(preferRules.size()==1){
                if(preferRules.get(0)==10){
                    patterns.add(ChineseTimePatterns.getPattern(preferRules.get(0))+
                            ChineseTimePatterns.shortRangeSeparatorPattern+ChineseTimePatterns.getPattern(preferRules.get(0)));

                }else {
                    patterns.add(ChineseTimePatterns.getPattern(preferRules.get(0))+
                            ChineseTimePatterns.rangeSeparatorPattern+ChineseTimePatterns.getPattern(preferRules.get(0)));
                }

            }else {
                pairMatch(preferRules);
            }
        }
        // PreferRulesFirstProcess runs before processFullDateRules; both add to bubbles and return
        // the masked text.
        sourceText=processFullDateRules(PreferRulesFirstProcess(sourceText,bubbles),bubbles);
        enableRecognizers.clear();
        if(!segments.isEmpty()){
            // Offsets must be 1 to 11, or get throws IndexOutOfBoundsException. Offset 10 maps to
            // index 9 like the rest but is inserted at the front, so it runs first.
            for(Integer ruleid:preferRules){
                if(ruleid==10){
                    enableRecognizers.add(0,recognizers.get(9));
                }else {
                    enableRecognizers.add(recognizers.get(ruleid-1));
                }
            }
        }
        RegexDateFinder regexDateFinder;
        regexDateFinder=new RegexDateFinder();
        // The separator check is repeated on the masked text, so RegexDateFinder runs only if a
        // range survives the earlier stages.
        if(sourceText.split("～|~|\\-|至|到|、|\\—|起到|起至|--|---").length>1){
            sourceText= regexDateFinder.findDates(enableRecognizers,patterns, bubbles,sourceText, baseTime);
        }
        if(!enableRecognizers.isEmpty()){
            DateRecognizer dateRecognizer;
            for(int i=0;i<enableRecognizers.size();i++){
                dateRecognizer=enableRecognizers.get(i);
                // Each recognizer sees the text masked by the ones before it and is called with
                // refTime -1.
                dateRecognizer.setEnabled(false);
                List<BubbleEntity> beteen=dateRecognizer.recognize(sourceText,baseTime,-1);
                if(beteen.size()!=0){
                    bubbles.addAll(beteen);
                    sourceText=replaceMatched(beteen,sourceText);
                }
            }
        }
        return bubbles;
    }

    // 先处理带年份的完整日期
    private String processFullDateRules(String sourceText,List<BubbleEntity> list) {
        this.enableRecognizers.clear();
        this.enableRecognizers.add(new YearMonthDayTimeRule());
        this.enableRecognizers.add(new DateTimeIntervalRule());
        for(DateRecognizer dateRecognizer:this.enableRecognizers){
            List<BubbleEntity> beteen=dateRecognizer.recognize(sourceText,this.baseTime,-1);
            if(beteen.size()!=0){
                list.addAll(beteen);
                sourceText=replaceMatched(beteen,sourceText);
            }
        }
        return sourceText;
    }

    /**
     * Replaces with ▲ text that would otherwise read as a date or time before any recognizer runs:
     * number ranges of days, 保留至第N天 deadlines, a month followed by a weekday, and fixed phrases
     * containing 日 or 一点.
     */
    private String normalizeText(String sourceText){
        //处理【5-15天内】 或【5至15天内】
        String regex="[0-9]+[-至到/][0-9]+[天日][内后]";
        sourceText=sourceText.replaceAll(regex,"▲");
        //处理【保留至第3天上午10点】
        regex="保留[至到]第[0-9零一二三四五六七八九十〇两]天(?:早上|上午|中午)?[0-9]+点?";
        sourceText=sourceText.replaceAll(regex,"▲");
        //处理【6月周4】
        regex="[1-9一二三四五六七八九十]+月周[1-7一二三四五六七日末天]";
        sourceText=sourceText.replaceAll(regex,"▲");
        //处理【多一点】
        String temp="多一点";
        sourceText=sourceText.replace(temp,"▲");
        String temp1="少一点";
        sourceText=sourceText.replace(temp1,"▲");
        //处理【今日头条”】
        regex="今日头条”";
        sourceText=sourceText.replace(regex,"▲");
        //处理【"今日关注》"】
        regex="今日关注";
        sourceText=sourceText.replace(regex,"▲");
        //处理【"今日资讯》"】
        regex="今日资讯";
        sourceText=sourceText.replace(regex,"▲");
        //处理【"光明日报》"】
        regex="光明日报";
        sourceText=sourceText.replace(regex,"▲");
        //处理【"明日航空》"】
        regex="明日航空";
        sourceText=sourceText.replace(regex,"▲");
        sourceText= UrlBubbleRecognizer.addHttpPrefix(sourceText);
        sourceText= MessageUtils.removePhoneNumber(sourceText);
        return sourceText;
    }

    /**
     * Runs six recognizers in the listed order, each on the text masked by the ones before, and
     * appends their bubbles to list.
     */
    private String PreferRulesFirstProcess(String sourceText,List<BubbleEntity> list) {
        this.enableRecognizers.clear();
        this.enableRecognizers.add(new DayTimeRangeParser());
        this.enableRecognizers.add(new DayTimeRangeSecondaryParser());
        this.enableRecognizers.add(new PeriodFirstTimeRangeParser());
        this.enableRecognizers.add(new LunarDateRule());
        this.enableRecognizers.add(new ClockTimeRule());
        this.enableRecognizers.add(new AnniversaryRule());
        if(!this.enableRecognizers.isEmpty()) {
            DateRecognizer dateRecognizer;
            for(int i=0;i<this.enableRecognizers.size();i++){
                dateRecognizer=this.enableRecognizers.get(i);
                List<BubbleEntity> beteen=dateRecognizer.recognize(sourceText,this.baseTime,-1);
                if(beteen.size()!=0){
                    list.addAll(beteen);
                    sourceText=replaceMatched(beteen,sourceText);
                }
            }
        }
        return sourceText;
    }


    /**
     * Assumes every action is a DateReminderAction; any other type makes the cast throw
     * ClassCastException. String.replace swaps every occurrence of matchWorld, so identical text
     * elsewhere in the clause is masked too.
     */
    private String replaceMatched(List<BubbleEntity> bubbles,String origin){
        for(BubbleEntity b:bubbles){
            List<ActionBase> actions=b.getActions();
            for(ActionBase action:actions){
                DateReminderAction dateReminderAction= (DateReminderAction) action;
                origin=origin.replace(dateReminderAction.matchWorld,"▲");

            }
        }
        return origin;
    }
}
