/*
 * Base for items shown in a stripe. Each item gets a unique numeric id as a string, a factory that
 * measures it, and a cache of measured sizes keyed by the view's inner size. getSize calls the
 * factory only on a cache miss, getSelectableSize prefers the factory's fixed span, and invalidate
 * empties the cache and notifies listeners. Click and key handling consult optional filter
 * functions before falling back to isAvailableIn and onKeyPressed, which subclasses override. copy
 * depends on a subclass implementing createCopy.
 */
package com.selnolix.views.stripe;

import kotlin.NotImplementedError;
import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import paging.stripe.IntPacking;
import paging.stripe.ItemAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.KeyEvent;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public abstract class StripeItem {
    public static final Companion Companion = new Companion(null);
    /**
     * Shared by all items; incrementAndGet keeps ids unique across threads.
     */
    private static final AtomicLong idCounter = new AtomicLong();
    private Function2<Context, StripeItem, Boolean> clickFilter;
    private Function3<Context, StripeItem, KeyEvent, Boolean> keyEventFilter;
    private final ItemAdapter factory;
    private boolean focusable;
    private boolean selectable;
    private final String id;
    private final boolean supportsFocus;
    private int cachedSize;
    /**
     * Maps an inner size to the packed size measured at it, so one item can hold sizes for several
     * inner sizes at once.
     */
    private SparseIntArray sizeCache;
    private CopyOnWriteArrayList<ItemChangeListener> listeners;

    public StripeItem(ItemAdapter factory) {
        this.factory = factory;
        focusable = true;
        selectable = true;
        id = Companion.nextId();
        supportsFocus = true;
        // cachedSize starts at the factory's fixed width and is separate from sizeCache; only
        // setCachedSize changes it afterwards.
        cachedSize = factory.getFixedWidth();
        sizeCache = new SparseIntArray();
        listeners = new CopyOnWriteArrayList<>();
    }

    public static final AtomicLong getIdCounter() {
        return idCounter;
    }

    public static Pair<Integer, Integer> getSelectableSize$default(StripeItem item, StripeView view, boolean skipMeasure, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSelectableSize");
        }
        // Bit 2 of the mask marks an omitted skipMeasure, which then defaults to false, so a cache
        // miss triggers a measurement.
        return item.getSelectableSize(view, (mask & 2) != 0 ? false : skipMeasure);
    }

    public static int getSize$default(StripeItem item, StripeView view, boolean skipMeasure, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSize");
        }
        return item.getSize(view, (mask & 2) != 0 ? false : skipMeasure);
    }

    /**
     * Sizes are cleared before listeners run, so a listener that calls getSize gets a fresh
     * measurement.
     */
    protected final void invalidate() {
        sizeCache.clear();
        Iterator<ItemChangeListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onChanged(this);
        }
    }

    /**
     * Returns false here, so for an item that supports focus, canSelect refuses it unless a
     * clickFilter accepts it or a subclass overrides this.
     */
    protected boolean isAvailableIn(Context context) {
        return false;
    }

    // Items that don't need the check are always selectable; otherwise the filter or isAvailableIn must allow it.
    public final boolean canSelect(Context context) {
        boolean result = true;
        if (supportsFocusNow()) {
            Function2<Context, StripeItem, Boolean> filter = clickFilter;
            // E.g. a filter returning true gives true without calling isAvailableIn; a missing or
            // false filter with this class's isAvailableIn gives false.
            if ((filter == null || !filter.invoke(context, this)) && !isAvailableIn(context)) {
                result = false;
            }
        }
        return result;
    }

    public final void removeListener(ItemChangeListener callback) {
        listeners.remove(callback);
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public final void setCachedSize(int cachedSize) {
        this.cachedSize = cachedSize;
    }

    public final void setClickFilter(Function2<Context, StripeItem, Boolean> clickFilter) {
        this.clickFilter = clickFilter;
    }

    public final void setKeyEventFilter(Function3<Context, StripeItem, KeyEvent, Boolean> keyEventFilter) {
        this.keyEventFilter = keyEventFilter;
    }

    public final void addListener(ItemChangeListener callback) {
        listeners.add(callback);
    }

    // Only packed sizes with both halves non-zero are cached.
    public final void cacheSize(StripeView view, int size) {
        if (IntPacking.highHalf(size) != 0 && IntPacking.lowHalf(size) != 0) {
            // Keyed by the view's current inner size, the same key getSize reads.
            sizeCache.put(view.getInnerSize(), size);
        }
    }

    /**
     * The copy keeps focusable and every cached size, but not listeners, filters, selectable or
     * cachedSize, and its constructor gives it a new id.
     */
    public final StripeItem copy() {
        StripeItem newItem = createCopy();
        newItem.setFocusable(isFocusable());
        int size = sizeCache.size();
        for (int i = 0; i < size; i++) {
            newItem.sizeCache.put(sizeCache.keyAt(i), sizeCache.valueAt(i));
        }
        return newItem;
    }

    /**
     * Any subclass that is copied must override this; the base throws NotImplementedError.
     */
    protected StripeItem createCopy() {
        throw new NotImplementedError();
    }

    protected boolean onKeyPressed(Context context, KeyEvent event) {
        return false;
    }

    public final boolean dispatchKeyEvent(Context context, KeyEvent event) {
        Function3<Context, StripeItem, KeyEvent, Boolean> filter = keyEventFilter;
        // The filter runs first; onKeyPressed is called only when there is no filter or the filter
        // returns false.
        return filter != null && filter.invoke(context, this, event) || onKeyPressed(context, event);
    }

    protected boolean supportsFocusNow() {
        return supportsFocus;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public final ItemAdapter getFactory() {
        return factory;
    }

    public final int getCachedSize() {
        return cachedSize;
    }

    public String getId() {
        return id;
    }

    public boolean isSelectable() {
        return selectable;
    }

    // A fixed span from the factory takes precedence over the measured size.
    public final Pair<Integer, Integer> getSelectableSize(StripeView view, boolean skipMeasure) {
        int packed;
        // Both spans must be positive; if only one is set, the measured size is used instead.
        if (factory.getSpanHeight() > 0 && factory.getSpanWidth() > 0) {
            packed = IntPacking.pack(factory.getSpanHeight(), factory.getSpanWidth());
        } else {
            packed = getSize(view, skipMeasure);
        }
        return TuplesKt.to(IntPacking.highHalf(packed), IntPacking.lowHalf(packed));
    }

    public final int getSize(StripeView view, boolean skipMeasure) {
        // 0 marks a miss, so a measured size of 0 is stored but measured again on the next call;
        // with skipMeasure a miss returns 0 without measuring.
        int result = sizeCache.get(view.getInnerSize(), 0);
        if (result == 0 && !skipMeasure) {
            result = factory.measureItem(this, view);
            sizeCache.put(view.getInnerSize(), result);
        }
        return result;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String nextId() {
            // The counter starts at 0, so the first id is "1", the next "2".
            return String.valueOf(StripeItem.getIdCounter().incrementAndGet());
        }

        private Companion() {
        }
    }

    public interface ItemChangeListener {
        void onChanged(StripeItem item);
    }
}
