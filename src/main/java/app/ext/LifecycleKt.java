package app.ext;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public abstract class LifecycleKt {
    public static final void doOnDestroy(final LifecycleOwner lifecycleOwner, final Function0<Unit> block) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        // If the owner is already destroyed, no further event will come, so the block runs at once
        // and no observer is added.
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            block.invoke();
        } else {
            lifecycleOwner.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public final void onDestroyEvent() {
                    block.invoke();
                    // The observer removes itself, so the block runs at most once per call.
                    lifecycleOwner.getLifecycle().removeObserver(this);
                }
            });
        }
    }
}
