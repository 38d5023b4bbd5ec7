package unnamed;

/**
 * A clock time written with a colon, such as 14:30 or 下午2:30, that stands alone: no date, day
 * word or number goes before it and no range goes on from it. It falls on the reference day, as
 * DateSpanRule's times do; a time next to a date or in a range is left to the rules after it.
 */
public class ClockTimeRule extends DateSpanRule {

    @Override
    public boolean accept(String sourceText, DateMatch dateMatch) {
        String before = sourceText.substring(0, dateMatch.start).trim();
        String after = sourceText.substring(dateMatch.end).trim();
        return dateMatch.getMatchText().matches(".*[0-9][:：][0-9]{2}.*")
                && !before.matches(".*[0-9零〇一二三四五六七八九十两日号天月年早晚周期拜末:：./\\-~至到、—）)]")
                && !after.matches("[\\-~至到、—].*");
    }
}
