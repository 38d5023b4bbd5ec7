/*
 * Validates DateMatch candidates and converts their captured year, month, day, hour and minute
 * strings into numbers. isValidDateMatch runs the checks in order: the time-expression and context
 * false-positive checks, the hour length, the shape of the whole match text, end fields with no
 * start fields, and the -1 position fields. The parse methods share one contract: 0 for empty
 * input, -1 for unparseable or out-of-range input, and the value otherwise. Chinese numerals go
 * through parseChineseNumber and digitValue, and digit strings go through Integer.parseInt.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateTextParser2 {
    /**
     * The patterns are anchored with ^ and $, so the whole string must consist of the listed
     * characters; find() then behaves like a full match.
     */
    private static Pattern chineseNumeralPattern = Pattern.compile("(^[零一二三四五六七八九十〇两日天末]+$)");
    private static Pattern digitPattern = Pattern.compile("(^[0-9]+$)");
    private static Pattern letterPattern = Pattern.compile("(^[a-zA-Z]+$)");
    private static Pattern mixedNumeralPattern = Pattern.compile("(^[0-9零一二三四五六七八九十〇两]+$)");
    /**
     * A single character right after a match that equals one of these marks the match as a false
     * positive.
     */
    static String[] unitMarkers = {"G", "g", "间", "℃"};

    //判断是否为有效的时间匹配
    public static boolean isValidDateMatch(DateMatch dateMatch) {
        // isNotTimeExpression also covers the surrounding-context checks in isFalsePositive, so a
        // rejection there ends validation first.
        if (!isNotTimeExpression(dateMatch)) {
            return false;
        }
        // Rejects digit hours longer than two characters, e.g. "123".
        if (!TextUtils.isEmpty(dateMatch.hour) && isDigits(dateMatch.hour) && dateMatch.hour.length() > 2) {
            //时间超过2位数，排除掉， 判断时间是否超过2位数
            return false;
        }
        if (isDigits(dateMatch.getMatchText()) || endsWithSeparator(dateMatch.getMatchText()) || dateMatch.getMatchText().length() == 1) {
            //匹配到的字符串全为数字、以分隔符结尾或只有一个字，排除掉
            return false;
        }
        // A match that captured only end-of-range fields, with every start field empty, is
        // rejected.
        if (TextUtils.isEmpty(dateMatch.year) && TextUtils.isEmpty(dateMatch.month) && TextUtils.isEmpty(dateMatch.day) && TextUtils.isEmpty(dateMatch.hour) && TextUtils.isEmpty(dateMatch.minute) && TextUtils.isEmpty(dateMatch.second)) {
            if (!TextUtils.isEmpty(dateMatch.endYear) || !TextUtils.isEmpty(dateMatch.endMonth) || !TextUtils.isEmpty(dateMatch.endDay) || !TextUtils.isEmpty(dateMatch.endHour) || !TextUtils.isEmpty(dateMatch.endMinute) || !TextUtils.isEmpty(dateMatch.endSecond)) {
                return false;
            }
        }
        if (dateMatch.yearEnd == -1 || dateMatch.monthStart == -1 || dateMatch.monthEnd == -1 || dateMatch.dayStart == -1 || dateMatch.dayEnd == -1 || dateMatch.periodStart == -1 || dateMatch.periodEnd == -1 || dateMatch.hourStart == -1 || dateMatch.hourEnd == -1 || dateMatch.minuteStart == -1 || dateMatch.minuteEnd == -1 || dateMatch.secondStart == -1 || !isAccepted(dateMatch)) {
            return false;
        }
        return true;
    }

    private static boolean isNotTimeExpression(DateMatch dateMatch) {
        String allWords = dateMatch.getMatchText();
        // Rejects three-character matches with 点 in the middle and no 半, e.g. "3点5"; "3点半" passes.
        if (allWords.contains("点") && allWords.length() == 3 && !allWords.contains("半") && "点".equals(allWords.charAt(1) + "")) {
            return false;
        }
        if (isFalsePositive(dateMatch)) {
            return false;
        }
        return true;
    }

    private static boolean isFalsePositive(DateMatch dateMatch) {
        String originalText = dateMatch.sourceText;
        String before = "";
        String after = "";
        // A match with no source text is treated as a false positive, which rejects it.
        if (TextUtils.isEmpty(originalText)) {
            return true;
        }
        // Looks at the three characters after the match, e.g. a match followed by "4G" or "摄氏度".
        if (dateMatch.endIndex + 3 <= originalText.length()) {
            String sub = originalText.substring(dateMatch.endIndex, dateMatch.endIndex + 3);
            if (sub.contains("4G") || sub.contains("4g") || sub.contains("摄氏度") || sub.contains("点击")) {
                return true;
            }
        }
        // before and after stay empty when the match touches the start or end of the source, so
        // the bracket checks below are skipped on that side.
        if (dateMatch.startIndex - 1 >= 0) {
            before = originalText.substring(dateMatch.startIndex - 1, dateMatch.startIndex);
        }
        if (originalText.length() >= dateMatch.endIndex + 1) {
            after = originalText.substring(dateMatch.endIndex, dateMatch.endIndex + 1);
            if (Arrays.asList(unitMarkers).contains(after)) {
                return true;
            }
        }
        // Targets two-part slash or backslash forms. "(3/4)" is rejected for the opening bracket
        // before it, and "3/4】" for the closing bracket after it.
        if (((!TextUtils.isEmpty(dateMatch.getMatchText()) && dateMatch.getMatchText().split("[/]").length == 2) || dateMatch.getMatchText().split("[\\\\]").length == 2) && (dateMatch.getMatchText().contains("/") || dateMatch.getMatchText().contains("\\"))) {
            if (!TextUtils.isEmpty(before) && ("(".equals(before) || "（".equals(before) || "[".equals(before) || "【".equals(before) || "<".equals(before))) {
                return true;
            } else if (!TextUtils.isEmpty(after) && (")".equals(after) || "）".equals(after) || "]".equals(after) || "】".equals(after) || ">".equals(after))) {
                return true;
            }
        }
        // Strips dots (ASCII and full-width) and hyphens so that only the number characters are
        // tested.
        String reg = dateMatch.getMatchText().replace(".", "").replace("．", "").replace("-", "").trim();
        //判断reg为数字
        if (!TextUtils.isEmpty(dateMatch.getMatchText()) && isMixedNumber(reg)) {
            // Fewer than three dot parts means at most one separator, e.g. "3.5" is rejected while
            // "2024.3.5" passes.
            if ((dateMatch.getMatchText().contains(".") || dateMatch.getMatchText().contains("．")) && dateMatch.getMatchText().split("[.]").length < 3 && dateMatch.getMatchText().split("[．]").length < 3) {
                return true;
            } else if (dateMatch.getMatchText().contains("-") && dateMatch.getMatchText().split("[-]").length < 3) {
                if (TextUtils.isEmpty(before) || !before.equals("于")) {
                    return true;
                }
            }
        }
        return false;
    }//过滤false positive

    //正确的日期表达式
    private static boolean isAccepted(DateMatch dateMatch) {
        return true;
    }

    /**
     * Two-character years from 49 to 99 get 1900 added, and years 0 to 48 get 2000 added, e.g.
     * "85" gives 1985 and "5" gives 2005. Longer strings with a value of 49 to 99, such as "0099",
     * give -1. "二零二四" is read digit by digit as 2024. The result must fall within 1949 to 2222.
     */
    public static int parseYear(String yearStr) {
        if (!TextUtils.isEmpty(yearStr)) {
            int year = -1;
            if (isChineseNumber(yearStr)) {
                year = parseChineseNumber(yearStr);
            } else if (isDigits(yearStr)) {
                year = Integer.parseInt(yearStr.trim());
            }

            if (49 <= year && year < 100) {
                if (yearStr.length() > 2) {
                    return -1;
                } else {
                    year += 1900;
                }
            } else if (0 <= year && year <= 50) {
                year += 2000;
            }

            // Also turns an unparseable year into -1: it starts at -1, becomes 1999 in the 1900
            // branch, and then fails the 1949 lower bound.
            if (year == 0 || !(1949 <= year && year <= 2222)) {
                return -1;
            }
            return year;
        } else {
            return 0;
        }
    }

    public static int parseMonth(String monthStr) {
        if (!TextUtils.isEmpty(monthStr)) {
            int month = -1;
            if (DateTextParser2.isChineseNumber(monthStr)) {
                month = parseChineseNumber(monthStr);
            } else if (isDigits(monthStr)) {
                month = Integer.parseInt(monthStr.trim());
            }

            // Months outside 1 to 12, and strings that are neither digits nor Chinese numerals
            // (left at -1), give -1.
            if (month == 0 || !(1 <= month && month <= 12)) {
                return -1;
            }
            return month;
        } else {
            return 0;
        }
    }

    public static int parseDay(String dayStr) {
        if (!TextUtils.isEmpty(dayStr)) {
            int day = -1;
            if (isChineseNumber(dayStr)) {
                day = parseChineseNumber(dayStr);
            } else if (isDigits(dayStr)) {
                day = Integer.parseInt(dayStr.trim());
            }

            // Accepts 1 to 31 regardless of month, so the month and day are never checked against
            // each other here.
            if (day == 0 || !(1 <= day && day <= 31)) {
                return -1;
            }
            return day;
        } else {
            return 0;
        }
    }

    public static int parseHour(String hourStr) {
        if (!TextUtils.isEmpty(hourStr)) {
            int hour = -1;
            if (isChineseNumber(hourStr)) {
                hour = parseChineseNumber(hourStr);
            } else if (isDigits(hourStr)) {
                hour = Integer.parseInt(hourStr.trim());
            }

            // 24 is accepted as an hour; anything unparseable stays -1 and falls outside the
            // range.
            if (0 <= hour && hour <= 24) {
                return hour;
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }

    public static int parseMinute(String minuteStr) {
        if (!TextUtils.isEmpty(minuteStr)) {
            int minute = -1;

            // In the 刻 form only the first character is read, and 1 to 3 quarters become minutes:
            // "三刻" gives 45 and "一刻" gives 15. Other values are returned unchanged, with no range
            // check.
            if (minuteStr.contains("刻")) {
                if (isChineseNumber(minuteStr.charAt(0) + "")) {
                    minute = parseChineseNumber(minuteStr.charAt(0) + "");
                } else if (isDigits(minuteStr.charAt(0) + "")) {
                    minute = Integer.parseInt(minuteStr.charAt(0) + "");
                }

                // 一刻为15分钟
                if (minute > 0 && minute < 4) {
                    minute *= 15;
                }

            } else {
                // Removes the unit and colon marks before parsing, so "30分" and ":30" both give
                // 30. Values outside 0 to 60 give -1.
                minuteStr = minuteStr.replace("分", "").replace("刻", "").replace(":", "").replace("：", "");

                if (isChineseNumber(minuteStr)) {
                    minute = parseChineseNumber(minuteStr);
                } else if (isDigits(minuteStr)) {
                    minute = Integer.parseInt(minuteStr.trim());
                }

                if (0 <= minute && minute <= 60) {
                    return minute;
                } else {
                    return -1;
                }
            }
            return minute;
        } else {
            return 0;
        }
    }

    /**
     * 汉字数字的识别，先处理特殊数字，再处理普通汉字
     */
    public static int parseChineseNumber(String numberStr) {
        if (isChineseNumber(numberStr)) {
            // Handles "十" and "十X", e.g. "十" gives 10 and "十五" gives 15.
            if (numberStr.startsWith("十") && numberStr.length() <= 2) {
                if (numberStr.length() == 1) {
                    return 10;
                } else if (numberStr.length() == 2) {
                    return 10 + digitValue(numberStr.charAt(1));
                }
            } else if (numberStr.contains("十")) {
                if (numberStr.length() == 2) {
                    return digitValue(numberStr.charAt(0)) * 10;
                } else if (numberStr.length() == 3) {
                    return digitValue(numberStr.charAt(0)) * 10 + digitValue(numberStr.charAt(2));
                }
            } else {
                // Strings without 十 are read positionally: "二零二四" builds 2, 20, 200, 202, 2020,
                // 2024. A string starting with 日, 天 or 末 returns 7 instead.
                if (numberStr.charAt(0) != '日' && numberStr.charAt(0) != '天' && numberStr.charAt(0) != '末') {
                    if (numberStr.length() == 1) {
                        return digitValue(numberStr.charAt(0));
                    } else {
                        int result = 0;
                        for (int i = 0; i < numberStr.length(); i++) {
                            result += digitValue(numberStr.charAt(i));
                            if (i != numberStr.length() - 1) {
                                result *= 10;
                            }
                        }
                        return result;
                    }
                } else {
                    return 7;
                }
            }
        }
        return -1;
    }

    /**
     * Characters that are not numerals give -1, so a stray character in a positional string pulls
     * the total off without raising an error.
     */
    public static int digitValue(char c) {
        switch (c) {
            case '零':
            case '〇':
                return 0;
            case '一':
                return 1;
            case '两':
            case '二':
                return 2;
            case '三':
                return 3;
            case '四':
                return 4;
            case '五':
                return 5;
            case '六':
                return 6;
            case '七':
                return 7;
            case '八':
                return 8;
            case '九':
                return 9;
            case '十':
                return 10;
            default:
                return -1;
        }
    }

    /**
     * Unlike isDigits and isMixedNumber, this does not trim, so surrounding spaces make it return
     * false.
     */
    public static boolean isChineseNumber(String zhNumber) {
        if (zhNumber == null) {
            return false;
        }
        Matcher matcher = chineseNumeralPattern.matcher(zhNumber);
        return matcher.find();
    }

    public static boolean isDigits(String str) {
        if (str == null) {
            return false;
        }
        Matcher matcher = digitPattern.matcher(str.trim());
        return matcher.find();
    }

    public static boolean isMixedNumber(String str) {
        if (str == null) {
            return false;
        }
        Matcher matcher = mixedNumeralPattern.matcher(str.trim());
        return matcher.find();
    }

    /**
     * Checks the trimmed text for a trailing slash, backslash, colon (ASCII or full-width) or dot
     * (ASCII or full-width).
     */
    public static boolean endsWithSeparator(String str) {
        str = str.trim();
        if (str == null) {
            return false;
        }

        if (str.endsWith("/") || str.endsWith("\\") || str.endsWith(":") || str.endsWith("：") || str.endsWith(".") || str.endsWith("．")) {
            return true;
        }
        return false;
    }
}
