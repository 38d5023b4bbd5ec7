/*
 * Gives each name one shared single-thread scheduled executor, stored in the inherited executors
 * map, so instances created with the same name run their tasks on the same thread, named name plus
 * "Thread". schedule2 runs a command after a delay in milliseconds.
 */
package unnamed;

import com.calrorix.sdk.safety.SafeExecutor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NamedScheduledExecutor extends SafeExecutor {

    public NamedScheduledExecutor(String name) {
        if (executors.containsKey(name)) {
            executor = executors.get(name);
        } else {
            executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory2(name + "Thread"));
            executors.put(name, executor);
        }

    }

    /**
     * If the stored executor is not a ScheduledExecutorService, the command is dropped without
     * error.
     */
    public void schedule2(Runnable command, long delay) {
        if (executor instanceof ScheduledExecutorService) {
            ((ScheduledExecutorService) executor).schedule(command, delay,
                    TimeUnit.MILLISECONDS);
        }
    }
}
