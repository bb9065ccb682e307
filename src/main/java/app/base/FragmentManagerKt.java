/*
 * Static helpers for a FragmentManager and for an Rx Observable. popAllBackStack queues a pop for
 * every back-stack entry. bindDisposableToFragment ties a subscription to a BaseFragment's
 * visibility: the returned observer subscribes while the fragment is shown, registers itself as a
 * lifecycle listener, and on invisibility disposes itself and unregisters. Each item is passed to
 * the given block.
 */
package app.base;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import androidx.fragment.app.FragmentManager;
import io.reactivex.observers.DisposableObserver;

public abstract class FragmentManagerKt {
    /**
     * The count is read once, and one pop is queued per entry. For example, 3 entries queue 3 pops
     * and return true, while an empty stack returns false without popping.
     */
    public static final boolean popAllBackStack(FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(fragmentManager, "<this>");
        int entryCount = fragmentManager.getBackStackEntryCount();
        boolean popped = false;
        for (int i = 0; i < entryCount; i++) {
            fragmentManager.popBackStack();
            popped = true;
        }
        return popped;
    }

    public static final Disposable bindDisposableToFragment(Observable observable, BaseFragment fragment, final Function1 block) {
        Intrinsics.checkNotNullParameter(observable, "<this>");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(block, "block");
        // Subscribes while the fragment is shown and disposes once it becomes invisible.
        final class FragmentBoundObserver extends DisposableObserver implements BaseFragment.LifecycleListener {
            private final long id;

            FragmentBoundObserver() {
                // If the fragment is already shown, the subscription starts right away, before the
                // listener is registered and before id is assigned.
                if (fragment.isShown()) {
                    onVisible();
                }
                fragment.getLifecycleListeners().add(this);
                this.id = nextId();
            }

            @Override
            public void onError(Throwable error) {
                // Errors and completion are both ignored; block receives only onNext items.
                Intrinsics.checkNotNullParameter(error, "e");
            }

            @Override
            public void onComplete() {
            }

            @Override
            public int compareTo(BaseFragment.LifecycleListener lifecycleListener) {
                return BaseFragment.LifecycleListener.DefaultImpls.compareTo(this, lifecycleListener);
            }

            @Override
            public void onActive() {
                BaseFragment.LifecycleListener.DefaultImpls.onAttach(this);
            }

            @Override
            public void onInactive() {
                BaseFragment.LifecycleListener.DefaultImpls.onDetach(this);
            }

            @Override
            public long getId() {
                return this.id;
            }

            @Override
            public void onInvisible() {
                // After disposing, the observer removes itself from the fragment's listeners, so
                // the binding ends for good; a later showing needs a new call to
                // bindDisposableToFragment.
                dispose();
                fragment.getLifecycleListeners().remove(this);
            }

            @Override
            public void onVisible() {
                // The subscription is made with this observer, so items arrive in onNext and
                // dispose cancels the upstream.
                observable.subscribe(this);
            }

            @Override
            public void onNext(Object item) {
                Intrinsics.checkNotNullParameter(item, "t");
                block.invoke(item);
            }

            public long nextId() {
                return BaseFragment.LifecycleListener.DefaultImpls.nextId(this);
            }
        }
        return new FragmentBoundObserver();
    }
}
