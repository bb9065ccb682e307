/*
 * Exposes a SurfaceView's surface life as an Observable of SurfaceData. Each subscription
 * registers its own SurfaceCallback on the view's holder and removes it when the subscription is
 * cancelled. SurfaceData is a value wrapper whose equality and hash depend only on the holder. A
 * shared EMPTY instance with a null holder signals that no surface exists.
 */
package ui.surface;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class SurfaceHolderSource {

    public final static class SurfaceData {
        public static final Companion Companion = new Companion(null);
        /**
         * Mask bit 1 makes the constructor ignore the holder argument, so EMPTY holds null.
         */
        private static final SurfaceData EMPTY = new SurfaceData(null, 1, null);
        private final SurfaceHolder holder;

        public static final SurfaceData getEmpty() {
            return EMPTY;
        }

        public SurfaceData(final SurfaceHolder holder) {
            this.holder = holder;
        }

        public SurfaceData(final SurfaceHolder holder, final int mask, final DefaultConstructorMarker marker) {
            // When bit 1 of mask is set, the default null is used. For example, mask 1 with any
            // holder yields a null holder.
            this((mask & 1) != 0 ? null : holder);
        }

        public final SurfaceHolder getHolder() {
            return this.holder;
        }

        @Override
        public boolean equals(final Object other) {
            // Two wrappers are equal when their holders are equal, so any two empty wrappers
            // compare equal.
            return this == other || (other instanceof SurfaceData && Intrinsics.areEqual(this.holder, ((SurfaceData) other).holder));
        }

        @Override
        public int hashCode() {
            // A null holder hashes to 0, which matches equals for empty values.
            return (this.holder == null) ? 0 : this.holder.hashCode();
        }

        @Override
        public String toString() {
            return "SurfaceData(holder=" + this.holder + ")";
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(final DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            public final SurfaceData getEmpty() {
                return SurfaceData.getEmpty();
            }
        }
    }

    public static final SurfaceHolderSource INSTANCE = new SurfaceHolderSource();

    private SurfaceHolderSource() {
    }

    /**
     * Each subscriber gets its own callback, so several subscribers receive events independently.
     */
    private static final void subscribeCallback(final SurfaceView view, final ObservableEmitter emitter) {
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        SurfaceCallback callback = new SurfaceCallback(emitter);
        SurfaceHolder holder = view.getHolder();
        holder.addCallback(callback);
        // Unregister the callback once the subscription is cancelled
        emitter.setCancellable(() -> removeCallback(holder, callback));
    }

    private static final void removeCallback(final SurfaceHolder holder, final SurfaceCallback callback) {
        holder.removeCallback(callback);
    }

    public static Observable<SurfaceData> observe(final SurfaceView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Nothing is registered until subscription. Each subscribe call runs subscribeCallback
        // again.
        final Observable<SurfaceData> create = Observable.create(emitter -> { subscribeCallback(view, emitter); });
        Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        return create;
    }
}
