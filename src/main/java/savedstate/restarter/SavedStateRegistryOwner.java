/*
 * Lifecycle owner that also exposes its SavedStateRegistry.
 */
package savedstate.restarter;

import androidx.lifecycle.LifecycleOwner;

public interface SavedStateRegistryOwner extends LifecycleOwner {
    SavedStateRegistry getSavedStateRegistry();
}
