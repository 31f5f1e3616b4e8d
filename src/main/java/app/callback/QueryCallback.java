package app.callback;

import java.util.List;

/**
 * a common query callback
 *
 * @param <T> model
 */
public interface QueryCallback<T> {
    /**
     * operation result
     *
     * @param result the list result data
     */
    void onResult(List<T> result);
    
    /**
     * this method is invoked when a business error occurs.
     *
     * @param errorMessage exception information
     */
    void onError(String errorMessage);
}
