package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * An implementation of java.util.concurrent.ThreadFactory.
 * It is created in order to allow the use of our defined thread name.
 * e.g.
 * new ScheduledThreadPoolExecutor(3, new NamedThreadFactory2("my thread"));
 */
public class NamedThreadFactory2 implements ThreadFactory {
    private String threadName;
    private Thread.UncaughtExceptionHandler handler;
    
    /**
     * Constructor
     *
     * @param name The name of the thread.
     */
    public NamedThreadFactory2(String name) {
        threadName = name;
    }
    
    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, threadName);
        if (handler == null) {
            handler = new LoggingExceptionHandler();
        }
        t.setUncaughtExceptionHandler(handler);
        return t;
    }
}
