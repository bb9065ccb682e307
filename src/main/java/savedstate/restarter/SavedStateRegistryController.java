/*
 * Binds a SavedStateRegistry to its owner's Lifecycle and routes restore and save through it.
 * performAttach must run while the lifecycle is still INITIALIZED; it adds a Recreator observer
 * and attaches the registry. performRestore attaches on demand and must run before the owner
 * reaches STARTED, while performSave passes straight to the registry.
 */
package savedstate.restarter;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

public final class SavedStateRegistryController {
    public static final Companion Companion = new Companion();

    public static final SavedStateRegistryController create(SavedStateRegistryOwner owner) {
        return Companion.create(owner);
    }

    private final SavedStateRegistryOwner owner;
    private final SavedStateRegistry registry;
    /**
     * Set only after both registrations succeed, so performRestore attaches at most once.
     */
    private boolean attached;

    private SavedStateRegistryController(SavedStateRegistryOwner owner) {
        this.owner = owner;
        this.registry = new SavedStateRegistry();
    }

    public final SavedStateRegistry getSavedStateRegistry() {
        return registry;
    }

    public final void performAttach() {
        Lifecycle lifecycle = owner.getLifecycle();
        // Throws once the owner has moved past INITIALIZED, including on a second attach after the
        // owner has advanced.
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage".toString());
        }
        lifecycle.addObserver(new Recreator(owner));
        registry.performAttach(lifecycle);
        attached = true;
    }

    public final void performRestore(Bundle savedState) {
        if (!attached) {
            // A restore without a prior attach still enforces the INITIALIZED check.
            performAttach();
        }
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            String message = "performRestore cannot be called when owner is " + lifecycle.getCurrentState();
            throw new IllegalStateException(message.toString());
        }
        registry.performRestore(savedState);
    }

    public final void performSave(Bundle outBundle) {
        registry.performSave(outBundle);
    }

    public static final class Companion {
        private Companion() {}

        public final SavedStateRegistryController create(SavedStateRegistryOwner owner) {
            return new SavedStateRegistryController(owner);
        }
    }
}
