/*
 * Adapter that fills the stripe page by page. Each page comes from pageSource as an Observable for
 * a page index and page size; it is collected into a list and stored under its index, and the
 * concatenation of all stored pages replaces the adapter's items. Loads start when the adapter
 * reports no items or when a bound position comes within prefetchDistance of the end, and only one
 * runs at a time. A page shorter than pageSize marks the last page; after that, triggers append
 * copies of stored pages in rotation once enough items have loaded.
 */
package paging.stripe;

import com.selnolix.views.stripe.StripeAdapter;
import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeItemController;

import android.util.SparseArray;

import handler.scheduler.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@SuppressWarnings({"unchecked", "SpellCheckingInspection", "NonAtomicOperationOnVolatileField", "MapGetReplaceableByGetOrDefault", "StaticPseudoFunctionalStyleMethod"})
public final class PageLoader
extends StripeAdapter
{
    private final Function0 initialSource;
    private final Function2 pageSource;
    private final List initialItems;
    // Running total of items received across all pages; refillFromPage compares it with minItems.
    private int loadedCount;
    private final int minItems;
    private final int pageSize;
    private final int prefetchDistance;
    // Index of the last page; it stays at Integer.MAX_VALUE until a short page arrives.
    private int maxPage;
    private final SparseArray pages;
    // Index of the newest stored page, -1 before any; after the last page it keeps rising as
    // refillFromPage rotates through pages.
    private int pageIndex;
    private Disposable subscription;

    public PageLoader(int pageSize, int prefetchDistance, int minItems, List initialItems, Function0 initialSource, Function2 loadBlock) {
        super();
        Intrinsics.checkNotNullParameter(loadBlock, "loadBlock");
        this.pageSize = pageSize;
        this.prefetchDistance = prefetchDistance;
        this.minItems = minItems;
        this.initialItems = initialItems;
        this.initialSource = initialSource;
        this.pageSource = loadBlock;
        this.pageIndex = -1;
        this.maxPage = Integer.MAX_VALUE;
        this.pages = new SparseArray();
        Disposable disposable = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposable, "disposed(...)");
        this.subscription = disposable;
    }

    private final void loadInitial() {
        Function0 source = this.initialSource;
        StripeItem initialItem = null;
        if (source != null) {
            initialItem = (StripeItem)source.invoke();
        }
        // Used only when the first page comes back empty; a null source or null item leaves the
        // adapter empty.
        if (initialItem != null) {
            StripeAdapter.replaceItems$default(this, CollectionsKt.listOf(initialItem), false, false, 6, null);
        }
    }

    private final void loadNextPage() {
        // A live subscription means a page is still in flight; a finished Single subscription
        // reports itself disposed, which reopens loading.
        if (!this.subscription.isDisposed()) {
            return;
        }
        if (this.pageIndex >= this.maxPage) {
            // All pages are known: repeat them instead of loading.
            this.refillFromPage();
            return;
        }
        // For the first page, initialItems are used instead of a pageSource call and are stored as
        // page 0, so a list shorter than pageSize ends paging right there.
        Single source = this.pageIndex < 0 && this.initialItems != null ? Single.just(this.initialItems) : ((Observable)this.pageSource.invoke(this.pageIndex + 1, this.pageSize)).toList();
        // Errors become an empty list, which is shorter than pageSize, so a failed load ends
        // paging at that index.
        Single single = source.onErrorReturn(o -> PageLoader.loadNextPage$lambda$3((Throwable)o)).observeOn(Schedulers.getImmediate());
        final class PageCallback extends Lambda implements Function1 {
            PageCallback() {
                super(1);
            }

            public final void onPageLoaded(List list) {
                // Example with pageSize 20: pages of 20, 20 and 7 items leave loadedCount at 47,
                // pageIndex at 2 and maxPage at 2.
                PageLoader.access$setLoadedCount$p(PageLoader.this, PageLoader.access$getLoadedCount$p(PageLoader.this) + list.size());
                SparseArray sparseArray = PageLoader.access$getPages$p(PageLoader.this);
                PageLoader pageLoader = PageLoader.this;
                // pageIndex is advanced before the put, so the list is stored under the new index.
                PageLoader.access$setPageIndex$p(pageLoader, PageLoader.access$getPageIndex$p(pageLoader) + 1);
                sparseArray.put(PageLoader.access$getPageIndex$p(pageLoader), list);
                if (list.size() < PageLoader.this.getPageSize()) {
                    PageLoader.access$setMaxPage$p(PageLoader.this, PageLoader.access$getPageIndex$p(PageLoader.this));
                }
                Intrinsics.checkNotNull(list);
                if (!list.isEmpty()) {
                    PageLoader.access$flushPages(PageLoader.this);
                } else if (PageLoader.access$getPageIndex$p(PageLoader.this) == 0) {
                    PageLoader.access$loadInitial(PageLoader.this);
                }
            }

            @Override
            public Object invoke(Object object) {
                this.onPageLoaded((List)object);
                return Unit.INSTANCE;
            }
        }
        Function1 onPage = new PageCallback();
        Disposable disposable = single.subscribe(t -> PageLoader.loadNextPage$lambda$4(onPage, t));
        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        this.subscription = disposable;
    }

    private final void flushPages() {
        // SparseArray.valueAt walks keys in ascending order, so items appear in page order.
        ArrayList arrayList = new ArrayList();
        int size = this.pages.size();
        for (int i = 0; i < size; ++i) {
            arrayList.addAll((Collection)this.pages.valueAt(i));
        }
        StripeAdapter.replaceItems$default(this, arrayList, false, false, 6, null);
    }

    private final void refillFromPage() {
        // With the default minItems of Integer.MAX_VALUE this returns every time, so stored pages
        // are never repeated.
        if (this.loadedCount < this.minItems) {
            return;
        }
        // Rotates through pages 0 to maxPage: with maxPage 2 and pageIndex 2, successive calls
        // append pages 0, 1, 2, then 0 again.
        int index = ++this.pageIndex % (this.maxPage + 1);
        ArrayList arrayList = new ArrayList((Collection)this.getItems());
        // Pages are stored under keys 0 through maxPage with no gaps, so the position passed to
        // valueAt equals the page index.
        List list = (List)this.pages.valueAt(index);
        Intrinsics.checkNotNullExpressionValue(list, "valueAt(...)");
        Iterable iterable = list;
        ArrayList copies = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Object t : iterable) {
            // Each appended entry is a copy made by copy(), not the stored item itself.
            copies.add(((StripeItem)t).copy());
        }
        arrayList.addAll(copies);
        this.replaceItems(arrayList, true, false);
    }

    private static final List loadNextPage$lambda$3(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "it");
        return CollectionsKt.emptyList();
    }

    private static final void loadNextPage$lambda$4(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Reading the count doubles as the trigger for the first load when the adapter is empty.
        if (count == 0) {
            this.loadNextPage();
        }
        return count;
    }

    @Override
    public void onBindViewHolder(int position, StripeItemController holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onBindViewHolder(position, holder);
        // With prefetchDistance 10 and 40 items, binding position 30 or later asks for the next
        // page.
        if (position >= this.getItemCount() - this.prefetchDistance) {
            this.loadNextPage();
        }
    }

    // Static accessors through which the nested page callback reads and writes this loader's
    // private state.
    public static final int access$getLoadedCount$p(PageLoader pageLoader) {
        return pageLoader.loadedCount;
    }

    public static final void access$setLoadedCount$p(PageLoader pageLoader, int value) {
        pageLoader.loadedCount = value;
    }

    public static final SparseArray access$getPages$p(PageLoader pageLoader) {
        return pageLoader.pages;
    }

    public static final int access$getPageIndex$p(PageLoader pageLoader) {
        return pageLoader.pageIndex;
    }

    public static final void access$setPageIndex$p(PageLoader pageLoader, int value) {
        pageLoader.pageIndex = value;
    }

    public static final void access$setMaxPage$p(PageLoader pageLoader, int value) {
        pageLoader.maxPage = value;
    }

    public static final void access$loadInitial(PageLoader pageLoader) {
        pageLoader.loadInitial();
    }

    public static final void access$flushPages(PageLoader pageLoader) {
        pageLoader.flushPages();
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    // Default-argument constructor: mask bits 1, 2, 4, 8 and 0x10 select pageSize 20,
    // prefetchDistance 10, minItems Integer.MAX_VALUE, and null initialItems and initialSource.
    public PageLoader(int pageSize, int prefetchDistance, int minItems, List initialItems, Function0 initialSource, Function2 loadBlock, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 20 : pageSize, (mask & 2) != 0 ? 10 : prefetchDistance, (mask & 4) != 0 ? Integer.MAX_VALUE : minItems,
                (mask & 8) != 0 ? null : initialItems, (mask & 0x10) != 0 ? null : initialSource, loadBlock);
    }
}
