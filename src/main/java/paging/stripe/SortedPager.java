/*
 * Adapter that loads up to pageCount pages from pageLoader and keeps each under its page index,
 * alongside a separate list of extra items from setItems. It republishes their union, sorted by
 * comparator when one is given. A running item count is pushed to countSubject, and loadingSubject
 * receives false after a sorted list is published and true after the empty list. Only one page
 * request runs at a time, and an empty page before the last one moves on to the next page through
 * the main handler. changeListener runs after every item replacement.
 */
package paging.stripe;

import app.common.MainExecutor;

import com.selnolix.views.stripe.StripeAdapter;
import com.selnolix.views.stripe.StripeItemController;

import android.util.SparseArray;

import handler.scheduler.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@SuppressWarnings({"unchecked", "SpellCheckingInspection", "NonAtomicOperationOnVolatileField", "MapGetReplaceableByGetOrDefault", "StaticPseudoFunctionalStyleMethod"})
public final class SortedPager
extends StripeAdapter {
    public static final Companion Companion = new Companion(null);
    // countStream and loadingStream expose the subjects through hide(), so callers can observe but
    // not push values; being BehaviorSubjects, each new subscriber first gets the latest value.
    private final Observable countStream;
    private final BehaviorSubject countSubject;
    private Function0 changeListener;
    // Equals pageCount - 1; with pageCount 0 it is -1, so isOnLastPage is true from the start and
    // nothing loads.
    private final int lastPage;
    private final Observable loadingStream;
    private final BehaviorSubject loadingSubject;
    // Index of the newest stored page, -1 before the first load.
    private int loadedPage;
    private final Comparator comparator;
    private final SparseArray pages;
    private final int pageCount;
    private final Function1 pageLoader;
    private Disposable subscription;
    private final ArrayList extraItems;
    private final int prefetchDistance;
    private static final SortedPager EMPTY;

    static {
        // Mask 14 defaults prefetchDistance, comparator and pageLoader, giving prefetchDistance 2
        // and a null loader, so this instance never requests a page.
        EMPTY = new SortedPager(0, 0, null, null, 14, null);
    }

    public SortedPager(int pageCount, int prefetchDistance, Comparator comparator, Function1 pageLoader) {
        this.pageCount = pageCount;
        this.prefetchDistance = prefetchDistance;
        this.comparator = comparator;
        this.pageLoader = pageLoader;
        this.loadedPage = -1;
        this.lastPage = pageCount - 1;
        this.pages = new SparseArray();
        this.extraItems = new ArrayList();
        Disposable disposable = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposable, "disposed(...)");
        this.subscription = disposable;
        BehaviorSubject countDefault = BehaviorSubject.createDefault(0);
        Intrinsics.checkNotNullExpressionValue(countDefault, "createDefault(...)");
        this.countSubject = countDefault;
        this.countStream = this.countSubject.hide();
        BehaviorSubject loadingDefault = BehaviorSubject.createDefault(Boolean.FALSE);
        Intrinsics.checkNotNullExpressionValue(loadingDefault, "createDefault(...)");
        this.loadingSubject = loadingDefault;
        this.loadingStream = this.loadingSubject.hide();
    }

    private final boolean hasNoItems() {
        Integer count = (Integer)this.countSubject.getValue();
        // True only when the running count, extra items included, is exactly 0.
        return count != null && count.intValue() == 0;
    }

    private final boolean isOnLastPage() {
        return this.loadedPage >= this.lastPage;
    }

    private final void loadNextPage() {
        // Requires a loader, no request in flight (a finished or failed Single subscription
        // reports itself disposed) and a page left to fetch.
        if (this.pageLoader != null && this.subscription.isDisposed() && !this.isOnLastPage()) {
            // Asks for page loadedPage + 1 and collects its emissions into one list.
            Single single = ((Observable)this.pageLoader.invoke(this.loadedPage + 1)).toList().observeOn(Schedulers.getImmediate());

            final class PageCallback extends Lambda implements Function1 {
                PageCallback() {
                    super(1);
                }

                public void onPageLoaded(List list) {
                    SparseArray sparseArray = SortedPager.this.pages;
                    // loadedPage is advanced before the put, so the list is stored under the new
                    // index.
                    SortedPager.this.loadedPage = SortedPager.this.loadedPage + 1;
                    sparseArray.put(SortedPager.this.loadedPage, list);
                    BehaviorSubject subject = SortedPager.this.countSubject;
                    Object object = SortedPager.this.countSubject.getValue();
                    Intrinsics.checkNotNull(object);
                    int count = ((Number)object).intValue();
                    // Example: a count of 12 and a page of 8 items publishes 20.
                    subject.onNext(count + list.size());
                    Intrinsics.checkNotNull(list);
                    if (!list.isEmpty()) {
                        SortedPager.this.publishSorted();
                    } else if (SortedPager.this.isOnLastPage()) {
                        // An empty last page shows the empty list only when nothing, extra items
                        // included, was ever counted.
                        if (SortedPager.this.hasNoItems()) {
                            SortedPager.this.publishEmpty();
                        }
                    } else {
                        // Empty page before the last one: try the next page.
                        SortedPager.this.postLoadNext();
                    }
                }

                @Override
                public Object invoke(Object object) {
                    this.onPageLoaded((List)object);
                    return Unit.INSTANCE;
                }
            }
            Function1 onPage = new PageCallback();
            // Errors are dropped without advancing loadedPage, so the next trigger asks for the
            // same page again.
            Disposable disposable = single.subscribe(t -> SortedPager.invokeConsumer(onPage, t), error -> {
            });
            Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
            this.subscription = disposable;
        }
    }

    private static final List loadNextPage$lambda$3(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "it");
        return CollectionsKt.emptyList();
    }

    private static final void invokeConsumer(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    private final void postLoadNext() {
        // Posting defers the next load until the current subscribe call has returned and stored
        // its subscription, instead of calling loadNextPage from inside the callback.
        MainExecutor.handler.post(() -> {
            SortedPager.postLoadNext$lambda$5(SortedPager.this);
        });
    }

    private static final void postLoadNext$lambda$5(SortedPager sortedPager) {
        Intrinsics.checkNotNullParameter(sortedPager, "this$0");
        sortedPager.loadNextPage();
    }

    public final void setItems(List list) {
        Intrinsics.checkNotNullParameter(list, "items");
        BehaviorSubject subject = this.countSubject;
        Object object = this.countSubject.getValue();
        Intrinsics.checkNotNull(object);
        int count = ((Number)object).intValue();
        // The old extras are swapped for the new ones in the count: a count of 30 with 5 extras
        // and 8 new items becomes 33.
        subject.onNext(count + list.size() - this.extraItems.size());
        this.extraItems.clear();
        this.extraItems.addAll((Collection)list);
        // With every page loaded and nothing counted, the empty list is published; otherwise
        // extras and pages are merged and published.
        if (this.isOnLastPage() && this.hasNoItems()) {
            this.publishEmpty();
        } else {
            this.publishSorted();
        }
    }

    private final void publish(Collection collection, boolean flag, boolean secondFlag, boolean loaded) {
        // Items are replaced first, so changeListener runs before the flag goes out on
        // loadingSubject.
        this.replaceItems(collection, flag, secondFlag);
        this.loadingSubject.onNext(loaded);
    }

    private final void publishEmpty() {
        this.publish(CollectionsKt.emptyList(), false, true, true);
    }

    public final void setChangeListener(Function0 listener) {
        this.changeListener = listener;
    }

    private final void publishSorted() {
        ArrayList arrayList = new ArrayList();
        // Extras come first, then pages in ascending key order; Kotlin's sortWith is stable, so
        // items the comparator ranks equal keep that order.
        arrayList.addAll(this.extraItems);
        int size = this.pages.size();
        for (int i = 0; i < size; ++i) {
            arrayList.addAll((Collection)this.pages.valueAt(i));
        }
        Comparator comparator = this.comparator;
        if (comparator != null) {
            CollectionsKt.sortWith(arrayList, comparator);
        }
        this.publish(arrayList, false, true, false);
    }

    public final Observable getLoadingStream() {
        return this.loadingStream;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Reading the count starts the first load while the adapter is empty.
        if (count == 0) {
            this.loadNextPage();
        }
        return count;
    }

    @Override
    public void onBindViewHolder(int position, StripeItemController holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onBindViewHolder(position, holder);
        // With the default prefetchDistance of 2, binding either of the last two positions
        // requests the next page.
        if (position >= this.getItemCount() - this.prefetchDistance) {
            this.loadNextPage();
        }
    }

    @Override
    public void replaceItems(Collection collection, boolean flag, boolean secondFlag) {
        Intrinsics.checkNotNullParameter(collection, "list");
        super.replaceItems(collection, flag, secondFlag);
        Function0 listener = this.changeListener;
        // The listener runs after the parent has taken the new list, so it sees the updated items.
        if (listener != null) {
            listener.invoke();
        }
    }

    public final Observable getCountStream() {
        return this.countStream;
    }

    /** Whether the empty placeholder shows: true once every page has loaded and none held items. */
    public final Observable<Boolean> placeholderChanges() {
        // Returns the same stream as getLoadingStream.
        return this.loadingStream;
    }

    /** The item count now and on every change. */
    public final Observable<Integer> itemCountChanges() {
        return this.countStream;
    }

    // Static accessors for this pager's private state and helpers.
    public static final BehaviorSubject access$getCountSubject$p(SortedPager sortedPager) {
        return sortedPager.countSubject;
    }

    public static final int access$getLoadedPage$p(SortedPager sortedPager) {
        return sortedPager.loadedPage;
    }

    public static final SparseArray access$getPages$p(SortedPager sortedPager) {
        return sortedPager.pages;
    }

    public static final void access$postLoadNext(SortedPager sortedPager) {
        sortedPager.postLoadNext();
    }

    public static final void access$setLoadedPage$p(SortedPager sortedPager, int value) {
        sortedPager.loadedPage = value;
    }

    public static final void access$publishEmpty(SortedPager sortedPager) {
        sortedPager.publishEmpty();
    }

    public static final void access$publishSorted(SortedPager sortedPager) {
        sortedPager.publishSorted();
    }

    public static final boolean access$hasNoItems(SortedPager sortedPager) {
        return sortedPager.hasNoItems();
    }

    public static final boolean access$isOnLastPage(SortedPager sortedPager) {
        return sortedPager.isOnLastPage();
    }

    public SortedPager(int pageCount, int prefetchDistance, Comparator comparator, Function1 pageLoader, int mask, DefaultConstructorMarker marker) {
        // pageCount has no default; mask bits 2, 4 and 8 give prefetchDistance 2 and a null
        // comparator and pageLoader.
        this(pageCount, (mask & 2) != 0 ? 2 : prefetchDistance, (mask & 4) != 0 ? null : comparator, (mask & 8) != 0 ? null : pageLoader);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

}
