package unnamed;

import android.os.Trace;

/**
 * Systrace sections around the parsing steps, called while DebugConfig.DEBUG is on.
 */
public class DebugTrace {

    public static void beginStandardTrace() { Trace.beginSection("StandardTrace"); }
    public static void endStandardTrace() { Trace.endSection(); }
    public static void beginStandaloneTrace() { Trace.beginSection("StandaloneTrace"); }
    public static void endStandaloneTrace() { Trace.endSection(); }
    public static void beginQuickReplyTrace() { Trace.beginSection("QuickReplyTrace"); }
    public static void endQuickReplyTrace() { Trace.endSection(); }
    public static void beginCardSearch() { Trace.beginSection("CardSearch"); }
    public static void endCardSearch() { Trace.endSection(); }
    public static void beginBubbleSearch() { Trace.beginSection("BubbleSearch"); }
    public static void endBubbleSearch() { Trace.endSection(); }
    public static void beginBubbleMatch() { Trace.beginSection("BubbleMatch"); }
    public static void endBubbleMatch() { Trace.endSection(); }
}
