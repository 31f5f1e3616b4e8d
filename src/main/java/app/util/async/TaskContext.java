package app.util.async;

/**
 * Handed to each ResultCallback when its task runs; it carries nothing the callbacks read yet.
 */
public class TaskContext {
}
