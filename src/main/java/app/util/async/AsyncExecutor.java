/*
 * Wraps one lazily created pool of four threads. The execute forms return at once, and their
 * optional consumer runs on the same pool thread after the task. submit waits for the result and
 * turns failures into an empty ResultHolder. Every run gets a new TaskContext.
 */
package app.util.async;

import app.util.LogUtil;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Runs the app's background work on a shared pool. submit blocks until its task is done and is
 * called from inside pool tasks too, so the pool has more than one thread.
 */
public class AsyncExecutor {
    private static final String TAG = "AsyncExecutor";

    /**
     * The field is volatile so that the double-checked getInstance never hands out a half-built
     * instance.
     */
    public static volatile AsyncExecutor instance;

    public final ExecutorService executor = Executors.newFixedThreadPool(4);

    public static AsyncExecutor getInstance() {
        if (instance == null) {
            synchronized (AsyncExecutor.class) {
                // The second check under the lock makes two threads racing past the first check
                // create only one executor.
                if (instance == null) {
                    instance = new AsyncExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public <T> void execute(ResultCallback<T> task) {
        executor.execute(() -> task.call(new TaskContext()));
    }

    /**
     * Runs the task on the pool, then hands its result to the consumer on the same thread.
     */
    public <T> void execute(ResultCallback<T> task, Consumer<ResultHolder<T>> consumer) {
        executor.execute(() -> consumer.accept(new ResultHolder<>(task.call(new TaskContext()))));
    }

    /**
     * Runs the task on the pool and waits for it. A failed or interrupted task gives a null value.
     */
    public <T> ResultHolder<T> submit(ResultCallback<T> task) {
        try {
            // get blocks the caller until the task ends; an exception thrown by the task arrives
            // wrapped in ExecutionException.
            return new ResultHolder<>(executor.submit(() -> task.call(new TaskContext())).get());
        } catch (InterruptedException | ExecutionException e) {
            LogUtil.logError(TAG, "submit failed: ", e);
            return new ResultHolder<>(null);
        }
    }
}
