/*
 * Stores a SavedStateRegistryOwner on a view under the tag key from TagIds.
 */
package savedstate.restarter;

import android.view.View;

public abstract class ViewTreeSavedStateOwner {
    public static final void set(View view, SavedStateRegistryOwner owner) {
        view.setTag(TagIds.viewTagKey, owner);
    }
}
