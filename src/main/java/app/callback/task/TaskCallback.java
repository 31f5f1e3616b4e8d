package app.callback.task;

/**
 * task callback
 */
public interface TaskCallback {
    /**
     * operation success, will be invoked.
     */
    void onSuccess();
    
    /**
     * operation failed, will be invoked.
     *
     * @param errorMessage error message of this exception
     */
    void onError(String errorMessage);
}
