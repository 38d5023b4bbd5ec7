package com.calrorix.sdk.safety;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import unnamed.LoggingExceptionHandler;
import unnamed.NamedThreadFactory2;

/**
 * Runs tasks on a single thread that is shared by name: every SafeExecutor built with the same
 * name posts to the same thread. A failing task is caught and reported, and never ends the thread.
 */
public class SafeExecutor {

    protected static Map<String, ExecutorService> executors = new ConcurrentHashMap<String, ExecutorService>();
    protected ExecutorService executor;

    protected SafeExecutor() {
    }

    public SafeExecutor(String name) {
        synchronized (executors) {
            executor = executors.get(name);
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor(new NamedThreadFactory2(name + "Thread"));
                executors.put(name, executor);
            }
        }
    }

    public void asyncExecute(final Runnable task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    new LoggingExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    /**
     * Runs the task on the executor's thread and waits for it.
     *
     * @return the task's result, or null when it fails or takes longer than timeoutMillis
     */
    public <T> T syncExecute(Callable<T> task, long timeoutMillis) {
        try {
            return executor.submit(task).get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return null;
        }
    }
}
