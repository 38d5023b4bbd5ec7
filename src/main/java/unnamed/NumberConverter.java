/*
 * Runs a string through three singleton filters in fixed order (filterTel, then filterName, then
 * filterAccount), each pass taking the previous pass's output, and returns the last result.
 */
package unnamed;

import android.content.Context;

public class NumberConverter {
    /**
     * Each pass sees text already changed by earlier passes, so reordering these calls can change
     * the output.
     */
    public static String convert(Context context, String source) {
        String afterFirstTransformed = applyFirstPass(context, source);
        String afterSecondTransformed = applySecondPass(context, afterFirstTransformed);
        String afterThirdTransformed = applyThirdPass(context, afterSecondTransformed);

        return afterThirdTransformed;
    }

    private static String applyFirstPass(Context context, String source) {
        return TelFilter.getInstance().filterTel(context, source);
    }

    private static String applySecondPass(Context context, String source) {
        return NameFilter.getInstance().filterName(context, source);
    }

    private static String applyThirdPass(Context context, String source) {
        return AccountFilter.getInstance().filterAccount(context, source);
    }
}
