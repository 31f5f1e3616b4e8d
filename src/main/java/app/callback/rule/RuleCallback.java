package app.callback.rule;

/**
 * callback for operate rule data storage
 */
public interface RuleCallback {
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
