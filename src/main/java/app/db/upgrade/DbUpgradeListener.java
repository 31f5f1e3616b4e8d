package app.db.upgrade;

/**
 * callback for database upgrade
 */
public interface DbUpgradeListener {
    /**
     * onUpgradeSuccess
     */
    void onUpgradeSuccess();

    /**
     * onUpgradeFailure
     *
     * @param errorMessage errorMessage
     */
    void onUpgradeFailure(String errorMessage);
}
