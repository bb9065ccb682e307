/*
 * Holds one stripe row's settings (id, title, hint, optional custom header view, adapter, scroll
 * strategy, focus-animation and back-key flags, navigation interval, height and cached size) and
 * remembers which item id is selected. StripeHeaderView reads these getters in setStripe to
 * configure its StripeView, writes the selection back through setFilter when switching away, and
 * forwards the stripe's callbacks here. getCount and getTextAt translate between adapter positions
 * and item ids, with an empty selectedId meaning nothing is chosen. The constructor taking a mask
 * fills unset arguments with defaults, and the shared EMPTY instance is built that way.
 */
package app.stripe3;

import paging.stripe.ItemAdapter;
import paging.stripe.TextProvider;

import app.stripe.scroll.CenterScroller;
import app.stripe.scroll.ScrollStrategy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

import android.view.View;

import com.selnolix.views.stripe.StripeAdapter;
import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeView;

public class StripeGroup extends StripeItem
        implements
        StripeView.OnPerformSelectActionCallback,
        StripeView.OnSelectedItemChangedCallback,
        TextProvider {
    public static final Companion Companion = new Companion(null);

    private static final StripeGroup EMPTY;

    private final String groupId;
    private final long navigationEventsInterval;
    private final boolean handleBackKeyEvent;
    private final ScrollStrategy scrollStrategy;
    private final int stripeHeight;
    private final boolean animateFocusChanges;
    private final CharSequence hint;
    private final CharSequence title;
    private final View customView;

    /**
     * Item id of the current selection; starts as "" and is replaced only through setFilter. While
     * it is empty, getCount returns -1.
     */
    private String selectedId;
    private StripeAdapter adapter;

    static {
        // Mask 8159 sets every default bit from 1 to 4096 except 32, and itemAdapter is null
        // anyway, so each argument takes its default. Traced: stripeHeight falls to
        // DefaultSpacer.getSpan(), which is 0, and cachedSize to DefaultSpacer.getFixedWidth(),
        // the 12 dp size.
        StripeGroup stripeGroup = new StripeGroup(null, null, null, null, null, null, null, false, false, 0L, null, 0, 0, 8159, null);
        stripeGroup.setFocusable(false);
        EMPTY = stripeGroup;
    }

    public StripeGroup(
            String groupId,
            CharSequence title,
            CharSequence hint,
            View customView,
            StripeAdapter adapter,
            ItemAdapter itemAdapter,
            ScrollStrategy scrollStrategy,
            boolean animateFocusChanges,
            boolean handleBackKeyEvent,
            long navigationEventsInterval,
            ItemAdapter factory,
            int stripeHeight,
            int cachedSize) {
        // The factory goes to StripeItem. customView is not null-checked, so a group may have no
        // custom header; getCustomView then returns null and setStripe adds no header view.
        super(factory);

        Intrinsics.checkNotNullParameter(groupId, "groupId");
        Intrinsics.checkNotNullParameter(title, "name");
        Intrinsics.checkNotNullParameter(hint, "hint");
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(scrollStrategy, "scrollStrategy");
        Intrinsics.checkNotNullParameter(factory, "factory");
        this.groupId = groupId;
        this.title = title;
        this.hint = hint;
        this.customView = customView;
        this.scrollStrategy = scrollStrategy;
        this.animateFocusChanges = animateFocusChanges;
        this.handleBackKeyEvent = handleBackKeyEvent;
        this.navigationEventsInterval = navigationEventsInterval;
        this.stripeHeight = stripeHeight;
        selectedId = "";
        this.adapter = adapter;
        // cachedSize is not kept in a field here; it reaches StripeItem through setCachedSize.
        setCachedSize(cachedSize);
    }

    public final StripeAdapter getAdapter() {
        return this.adapter;
    }

    public final boolean shouldAnimateFocusChanges() {
        return this.animateFocusChanges;
    }

    /** The id screens track the focused group by; the group id unless a row names another. */
    public String getItemId() {
        return getGroupId();
    }

    public String getGroupId() {
        return this.groupId;
    }

    public final boolean isHandleBackKeyEvent() {
        return this.handleBackKeyEvent;
    }

    public final View getCustomView() {
        return this.customView;
    }

    public final int getStripeHeight() {
        return this.stripeHeight;
    }

    public final CharSequence getHint() {
        return this.hint;
    }

    public final CharSequence getTitle() {
        return this.title;
    }

    public final long getNavigationEventsInterval() {
        return this.navigationEventsInterval;
    }

    public final ScrollStrategy getScrollStrategy() {
        return this.scrollStrategy;
    }

    public String getSelectedId() {
        return this.selectedId;
    }

    @Override
    public int getCount() {
        // An empty selection returns -1 without asking the adapter; otherwise the result is
        // whatever position adapter.indexOfId reports for that id.
        if (getSelectedId().length() > 0) {
            return this.adapter.indexOfId(getSelectedId());
        }
        return -1;
    }

    @Override
    public void onPerformSelectAction(StripeView stripeView, StripeItem item, int position, StripeView.Action action) {
        Intrinsics.checkNotNullParameter(stripeView, "view");
        Intrinsics.checkNotNullParameter(item, "stripeItem");
        Intrinsics.checkNotNullParameter(action, "action");
    }

    @Override
    public String getTextAt(int index) {
        StripeAdapter stripeAdapter = this.adapter;
        // Clamped to the last index. Example: 5 items and index = 9 read item 4. A null item or id
        // gives "".
        StripeItem item = stripeAdapter.getItemOrNull(RangesKt.coerceAtMost(index, (stripeAdapter.getItemCount() - 1)));
        String id = item != null ? item.getId() : null;
        return id != null ? id : "";
    }

    @Override
    public void setFilter(String filter) {
        // Stores the id as the selection. StripeHeaderView.selectIndex passes the id read by
        // getTextAt, and setStripe passes the stripe's selected id before showing another group,
        // so the next setStripe for this group reselects it.
        Intrinsics.checkNotNullParameter(filter, "<set-?>");
        this.selectedId = filter;
    }

    @Override
    public void onSelectedItemChanged(StripeView stripeView, StripeItem item, int position) {
        Intrinsics.checkNotNullParameter(stripeView, "view");
        Intrinsics.checkNotNullParameter(item, "stripeItem");
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            // The marker argument is ignored; the static field is built through this constructor,
            // which delegates to the private one.
            this();
        }

        private Companion() {
        }
    }

    public StripeGroup(String groupId, CharSequence title, CharSequence hint, View customView, StripeAdapter adapter, ItemAdapter itemAdapter, ScrollStrategy scrollStrategy, boolean animateFocusChanges, boolean handleBackKeyEvent, long navigationEventsInterval, ItemAdapter factory, int stripeHeight, int cachedSize, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Each set bit in mask swaps its argument for a default: 1 groupId "", 2 title "", 4 hint
        // "", 8 customView null, 16 the empty adapter, 32 itemAdapter null, 64 CenterScroller, 128
        // animateFocusChanges true, 256 handleBackKeyEvent false, 512 interval -1, 1024
        // DefaultSpacer as factory. Bits 2048 and 4096 derive stripeHeight from getSpan and
        // cachedSize from getFixedWidth, taken from itemAdapter when bit 32 is clear and it is
        // non-null, else from the effective factory. Example: mask 2048 | 32 with a custom factory
        // gives that factory's span as the height.
        this((mask & 1) != 0 ? "" : groupId,
                (mask & 2) != 0 ? "" : title,
                (mask & 4) != 0 ? "" : hint,
                (mask & 8) != 0 ? null : customView,
                (mask & 16) != 0 ? StripeAdapter.EmptyStripeAdapter.INSTANCE : adapter,
                (mask & 32) != 0 ? null : itemAdapter,
                (mask & 64) != 0 ? CenterScroller.INSTANCE : scrollStrategy,
                (mask & 128) != 0 ? true : animateFocusChanges,
                (mask & 256) != 0 ? false : handleBackKeyEvent,
                (mask & 512) != 0 ? -1L : navigationEventsInterval,
                (mask & 1024) != 0 ? StripeSpacer.DefaultSpacer.INSTANCE : factory,
                (mask & 2048) != 0
                        ? ((mask & 32) == 0 && itemAdapter != null
                                ? itemAdapter.getSpan()
                                : ((mask & 1024) != 0 ? StripeSpacer.DefaultSpacer.INSTANCE : factory).getSpan())
                        : stripeHeight,
                (mask & 4096) != 0
                        ? ((mask & 32) == 0 && itemAdapter != null
                                ? itemAdapter.getFixedWidth()
                                : ((mask & 1024) != 0 ? StripeSpacer.DefaultSpacer.INSTANCE : factory).getFixedWidth())
                        : cachedSize);
    }
}
