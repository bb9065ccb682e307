package viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import toast.ToastPresenter;

/**
 * Root of the screen view models: a weak reference to the view the model talks to, and the
 * subscriptions that end with the model.
 */
public abstract class BaseViewModel extends ViewModel {

    private WeakReference viewRef = new WeakReference<>(null);
    private final CompositeDisposable disposables = new CompositeDisposable();

    public WeakReference getViewRef() {
        return viewRef;
    }

    /** The reference is weak, so the model never keeps its view alive. */
    public void setViewRef(WeakReference viewRef) {
        this.viewRef = viewRef == null ? new WeakReference<>(null) : viewRef;
        if (this.viewRef.get() != null) {
            onViewAttached();
        }
    }

    /** Runs each time a view is set. */
    public void onViewAttached() {
    }

    public final void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }

    /** What every view of a model offers it. */
    public interface PlaybackView {
        Context getContext();

        void showMessage(CharSequence message, ToastPresenter.ToastLength length);

        /** Default-argument bridge: bit 2 of mask leaves the length out, which is Short. */
        final class DefaultImpls {
            private DefaultImpls() {
            }

            public static void showMessage(PlaybackView view, CharSequence message, ToastPresenter.ToastLength length, int mask, Object marker) {
                view.showMessage(message, (mask & 2) != 0 || length == null ? ToastPresenter.ToastLength.Short : length);
            }
        }
    }
}
