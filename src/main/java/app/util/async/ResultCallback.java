/*
 * Single-method task contract: call receives the run's TaskContext and returns the value that
 * AsyncExecutor wraps in a ResultHolder.
 */
package app.util.async;

/**
 * A task run by AsyncExecutor that produces a result.
 *
 * @param <T> result type
 */
public interface ResultCallback<T> {
    T call(TaskContext context);
}
