package app.base.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.presenter.PointQueryMarker;

import java.lang.ref.WeakReference;

/**
 * An implementation of {@link Presenter} which keeps only a weak reference to its view;
 * {@link #detachView()} clears that reference when the view is destroyed.
 * <p>
 *
 */
public class BasePresenter<V extends PointQueryMarker> implements Presenter {
    /**
     * Weak, so the presenter never keeps a destroyed view alive.
     */
    public WeakReference<V> viewRef;

    public BasePresenter(@NonNull V v) {
        attachView(v);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * Replaces the reference without clearing the previous one.
     */
    public final void attachView(V v) {
        this.viewRef = new WeakReference<>(v);
    }

    /**
     * Null after detachView() or once the view has been garbage-collected; callers must check
     * before use.
     */
    @Nullable
    public V getView() {
        if (viewRef != null) {
            return viewRef.get();
        }

        return null;
    }
}
