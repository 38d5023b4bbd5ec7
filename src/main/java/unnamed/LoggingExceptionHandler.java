package unnamed;

public class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String logTag = LoggingExceptionHandler.class.getSimpleName();

    @Override
    public void uncaughtException(Thread th, Throwable ex) {
        UpdateLog.error(logTag, "uncaughtException: " + ex);
        ex.printStackTrace();
        ErrorReporter.reportError(ex);
    }
}
