/*
 * Unchanging carrier of one task result. get and the public value field return the same reference,
 * which is null after a failed submit.
 */
package app.util.async;

/**
 * The result of a finished task; the value may be null.
 *
 * @param <T> result type
 */
public class ResultHolder<T> {
    public final T value;

    public ResultHolder(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
