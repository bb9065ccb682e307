/*
 * Holds the ordered list of stripe items plus an id-to-item map, and tells registered listeners
 * whenever the list is replaced. setItems records the old ids, swaps in the new list and map,
 * collects the new ids, then calls notifyChanged. notifyChanged increments a change counter before
 * calling every listener with both id lists and the restart and anim flags. replaceItems and the
 * $default helpers route to setItems with true as the default for both flags. Listeners sit in a
 * copy-on-write list, so adding or removing one while notifications run does not disturb the loop
 * in progress.
 */
package com.selnolix.views.stripe;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class StripeAdapter {

    private final ArrayList<com.selnolix.views.stripe.StripeItem> items = new ArrayList<>();
    /**
     * Rebuilt on each setItems; if two items share an id, the later one wins here while indexOfId
     * returns the earlier.
     */
    private final HashMap itemsById = new HashMap<>();
    /**
     * Incremented before listeners run, so a listener reading getChangeCount already sees the new
     * value.
     */
    private int changeCount;
    private final CopyOnWriteArrayList callbacks = new CopyOnWriteArrayList<>();

    /**
     * A single shared adapter that starts with no items and adds no behaviour of its own.
     */
    public static final class EmptyStripeAdapter extends com.selnolix.views.stripe.StripeAdapter {
        public static final com.selnolix.views.stripe.StripeAdapter.EmptyStripeAdapter INSTANCE = new com.selnolix.views.stripe.StripeAdapter.EmptyStripeAdapter();

        private EmptyStripeAdapter() {
        }
    }

    public interface OnAdapterNotifiedListener {
        public abstract void onAdapterNotified(com.selnolix.views.stripe.StripeAdapter adapter, boolean restart, Collection<String> newIds, Collection<String> oldIds, boolean anim);

        abstract class DefaultImpls {
            /**
             * A non-null handler marks a super call and is rejected; bit 0x10 of the mask stands
             * for an omitted anim and makes it true.
             */
            public static void onAdapterNotified$default(com.selnolix.views.stripe.StripeAdapter.OnAdapterNotifiedListener listener, com.selnolix.views.stripe.StripeAdapter adapter, boolean restart, Collection newIds, Collection oldIds, boolean anim, int mask, Object handler) {
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onAdapterNotified");
                }
                listener.onAdapterNotified(adapter, restart, newIds, oldIds, (mask & 0x10) != 0 ? true : anim);
            }
        }
    }

    public final boolean addCallback(com.selnolix.views.stripe.StripeAdapter.OnAdapterNotifiedListener callback) {
        return this.callbacks.add(callback);
    }

    /**
     * Throws for an out-of-range position; getItemOrNull returns null instead.
     */
    public com.selnolix.views.stripe.StripeItem getItem(int position) {
        return (com.selnolix.views.stripe.StripeItem) this.items.get(position);
    }

    /**
     * Returns null for an id no current item has.
     */
    public final com.selnolix.views.stripe.StripeItem getItemById(String id) {
        return (com.selnolix.views.stripe.StripeItem) this.itemsById.get(id);
    }

    public final com.selnolix.views.stripe.StripeItem getItemOrNull(int position) {
        return (com.selnolix.views.stripe.StripeItem) CollectionsKt.getOrNull(this.items, position);
    }

    /**
     * Returns the live list; changing it through this reference neither updates itemsById nor
     * calls notifyChanged.
     */
    protected final ArrayList getItems() {
        return this.items;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public final int getChangeCount() {
        return this.changeCount;
    }

    /**
     * Linear scan from the front, so it returns the first matching position, or -1 when no item
     * has the id.
     */
    public final int indexOfId(String id) {
        Iterable currentItems = this.items;
        int index = 0;

        for (Iterator iterator = currentItems.iterator(); iterator.hasNext(); ++index) {
            Object element = iterator.next();
            com.selnolix.views.stripe.StripeItem it = (com.selnolix.views.stripe.StripeItem) element;
            if (Intrinsics.areEqual(it.getId(), id)) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Public so a change can be announced without replacing the list; both id collections must be
     * non-null.
     */
    public final void notifyChanged(boolean restart, Collection newIds, Collection oldIds, boolean anim) {
        Intrinsics.checkNotNullParameter(newIds, "newIds");
        Intrinsics.checkNotNullParameter(oldIds, "oldIds");
        ++this.changeCount;
        Iterator iterator = this.callbacks.iterator();

        while (iterator.hasNext()) {
            com.selnolix.views.stripe.StripeAdapter.OnAdapterNotifiedListener callback = (com.selnolix.views.stripe.StripeAdapter.OnAdapterNotifiedListener) iterator.next();
            callback.onAdapterNotified(this, restart, newIds, oldIds, anim);
        }

    }

    /**
     * Hook for subclasses; the base only rejects a null holder.
     */
    public void onBindViewHolder(int position, com.selnolix.views.stripe.StripeItemController holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
    }

    public final boolean removeCallback(com.selnolix.views.stripe.StripeAdapter.OnAdapterNotifiedListener callback) {
        return this.callbacks.remove(callback);
    }

    public void setItems(Collection list, boolean restart, boolean anim) {
        Intrinsics.checkNotNullParameter(list, "list");
        Iterable oldItems = (Iterable) this.items;
        // Old ids are gathered before the list is cleared, since they can't be read afterwards.
        Collection ids = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(oldItems, 10)));

        for (Object element : oldItems) {
            com.selnolix.views.stripe.StripeItem it = (com.selnolix.views.stripe.StripeItem) element;
            ids.add(it.getId());
        }

        Collection oldIds = (Collection) ids;
        // addAll copies the element references, so later changes to the caller's collection don't
        // reach the adapter.
        this.items.clear();
        this.items.addAll(list);
        this.itemsById.clear();

        // The map is built from list, which now holds the same items as items.
        for (Object e : list) {
            com.selnolix.views.stripe.StripeItem it = (com.selnolix.views.stripe.StripeItem) e;
            this.itemsById.put(it.getId(), it);
        }

        Iterable newItems = (Iterable) list;
        ids = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(newItems, 10)));

        for (Object element : newItems) {
            com.selnolix.views.stripe.StripeItem it = (com.selnolix.views.stripe.StripeItem) element;
            ids.add(it.getId());
        }

        // E.g. replacing items with ids 1 and 2 by items with ids 2 and 3 sends oldIds [1, 2] and
        // newIds [2, 3]; working out what was added or removed is left to listeners.
        Collection newIds = (Collection) ids;
        this.notifyChanged(restart, newIds, oldIds, anim);
    }

    /** The name most callers use for setItems; restart and anim default to true. */
    public void replaceItems(Collection list, boolean restart, boolean anim) {
        setItems(list, restart, anim);
    }

    public final void replaceItems(Collection list, boolean restart) {
        replaceItems(list, restart, true);
    }

    public final void replaceItems(Collection list) {
        replaceItems(list, true, true);
    }

    /**
     * Bit 2 stands for an omitted restart and bit 4 for an omitted anim, and either bit forces
     * that flag true; e.g. mask 6 with false, false calls replaceItems(list, true, true).
     */
    public static void replaceItems$default(com.selnolix.views.stripe.StripeAdapter adapter, Collection list, boolean restart, boolean anim, int mask, Object handler) {
        adapter.replaceItems(list, (mask & 2) != 0 || restart, (mask & 4) != 0 || anim);
    }

    /**
     * Same mask meaning as replaceItems$default, but a non-null handler marks a super call and
     * throws.
     */
    public static void setItems$default(com.selnolix.views.stripe.StripeAdapter adapter, Collection list, boolean restart, boolean anim, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setItems");
        } else {
            if ((mask & 2) != 0) {
                restart = true;
            }

            if ((mask & 4) != 0) {
                anim = true;
            }

            adapter.setItems(list, restart, anim);
        }
    }
}
