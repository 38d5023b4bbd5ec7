package unnamed;

import android.util.Log;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory whose threads log uncaught exceptions.
 */
public class LoggingThreadFactory implements ThreadFactory {

    private static final String logTag = LoggingThreadFactory.class.getSimpleName();

    @Override
    public Thread newThread(Runnable r) {
        Thread ret = new Thread(r);
        ret.setUncaughtExceptionHandler(new LogExceptionHandler());
        return ret;
    }
    
    static class LogExceptionHandler implements Thread.UncaughtExceptionHandler {
        private LogExceptionHandler() {
        }

        @Override
        public void uncaughtException(Thread th, Throwable ex) {
            Log.e(logTag, "caught: " + ex);
            ex.printStackTrace();
        }        
    }
}
