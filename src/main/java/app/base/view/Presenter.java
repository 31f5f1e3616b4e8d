package app.base.view;

/**
 *
 * one interface base presenter
 * <p>
 *
 */
public interface Presenter {

    /**
     * Releases the reference to the attached view.
     */
    void detachView();
}
