/*
 * Turns the focus state of a view and its descendants into callbacks, or into an RxJava
 * Observable. A FocusTracker registers itself on the view's ViewTreeObserver when it is
 * constructed and reports the current state at once. After that, each global focus change compares
 * view.hasFocus() with the last reported value, and the callback runs only when the value differs.
 * The Companion builds one tracker per subscription and unregisters it when the subscription is
 * disposed.
 */
package focus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FocusTracker implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private final Function1<? super Boolean, Unit> focusChanged;
    /**
     * Null until the constructor's first report, so the initial state never equals it and is
     * always delivered.
     */
    private Boolean lastHasFocus;
    private final View view;

    /** Focus of view and its descendants: the current state first, then each change. */
    public static Observable<Boolean> observeFocus(View view) {
        return Companion.observeFocus(view);
    }

    public FocusTracker(View view, Function1<? super Boolean, Unit> focusChanged) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(focusChanged, "focusChanged");
        this.view = view;
        this.focusChanged = focusChanged;
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        // Report the initial focus state right away
        onGlobalFocusChanged(null, null);
    }

    public final void unregister() {
        this.view.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // hasFocus() is true while the view or any descendant holds focus, so a focus move that
        // stays inside the subtree produces no callback.
        boolean hasFocus = this.view.hasFocus();
        if (!Intrinsics.areEqual(Boolean.valueOf(hasFocus), this.lastHasFocus)) {
            this.lastHasFocus = Boolean.valueOf(hasFocus);
            this.focusChanged.invoke(Boolean.valueOf(hasFocus));
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Observable<Boolean> observeFocus(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            // Each subscriber gets its own tracker and therefore receives the current state first;
            // distinctUntilChanged repeats the tracker's own deduplication.
            return Observable.<Boolean>create(emitter -> createFocusStream(view, emitter)).distinctUntilChanged();
        }

        private static final void createFocusStream(View view, ObservableEmitter<Boolean> emitter) {
            Intrinsics.checkNotNullParameter(view, "$view");
            Intrinsics.checkNotNullParameter(emitter, "emitter");
            FocusTracker focusTracker = new FocusTracker(view, hasFocus -> {
                emitter.onNext(hasFocus);
                return Unit.INSTANCE;
            });
            // Stop tracking once the subscriber goes away
            emitter.setCancellable(() -> releaseTracker(focusTracker));
        }

        private static final void releaseTracker(FocusTracker focusTracker) {
            Intrinsics.checkNotNullParameter(focusTracker, "$tracker");
            focusTracker.unregister();
        }

        private Companion() {
        }
    }
}
