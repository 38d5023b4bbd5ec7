package unnamed;

/**
 *  打点工具。
 */
public class ErrorReporter {
    /**
     * 上报异常。
     * @param ex
     */
    public static void reportError(Throwable ex) {
        CrashReporter.getInstance().reportThrowable(ex);
    }

    public static void reportMessage(String message) {
        CrashReporter.getInstance().reportMessage(message);
    }
}
