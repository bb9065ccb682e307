/*
 * Holds the state behind a row of related VOD assets: a stream of stripe lists, a stream of
 * selected positions, and LiveData for the selected asset and its service image.
 * loadStripesForAsset fetches related content asynchronously, while loadRelatedStripes builds the
 * row from a list it is given. Both publish into stripesSubject, which subscribers see through a
 * 100 ms debounce. Focusing an item in the built row emits its selection and starts a full-asset
 * fetch, whose result SelectedAssetHandler writes into the LiveData. assetSubscription and
 * stripeSubscription each hold the latest request, so newer calls and onCleared can cancel older
 * ones.
 */
package app.vod.stripe2;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;

import app.details.AssetDetailsProvider;
import app.details.DetailsLevel;

import app.ext.ResourceKt;

import app.resources2.StringRes;

import app.rx2.NullableValue;
import app.rx2.NullableValues;
import app.rx2.ObservableUtils;

import app.stripe.row.StripeRow;
import app.stripe.row.StripeRowStyle;

import app.stripe.scroll.StartScroller;

import app.stripe.ui.VodStripeItem;

import app.stripe3.StripeGroup;

import app.stripe7.StripeItemType;

import app.vod.cache.VodInfoMapper;

import app.vod7.VodManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.Disposable;

import com.selnolix.model.vod.VodAsset;
import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.selnolix.model.vod.service.info.VodServiceInfo;
import com.selnolix.views.stripe.StripeAdapter;
import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeView;

import content.ContentRepository;

import io.reactivex.subjects.Subject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.jvm.internal.Lambda;
import io.reactivex.disposables.CompositeDisposable;

public final class StripeViewModel extends ViewModel {
    /**
     * Holds the asset most recently loaded for the focused item. SelectedAssetHandler sets it on
     * the main thread.
     */
    private final MutableLiveData selectedAssetLiveData;
    /**
     * Receives the service thumbnail, then null while a focused item's asset loads, then an image
     * reference built from the loaded asset.
     */
    private final MutableLiveData serviceInfoLiveData;
    private Disposable assetSubscription;
    private final Observable debouncedStripes;
    private final Observable distinctSelections;
    /**
     * Held weakly so the view model never keeps a listener alive. When get() returns null,
     * callbacks are simply dropped.
     */
    private WeakReference listenerRef;
    /**
     * The last tag passed to either load method. VodServiceStripeItem reads it when reporting a
     * loaded asset.
     */
    private String sourceTag;
    private Disposable stripeSubscription;
    private final Subject stripesSubject;
    private final BehaviorSubject selectionSubject;

    public interface Listener {
        void onAssetLoaded(VodAsset vodAsset, String sourceTag);

        void onLoadFailed(String message);
    }

    public StripeViewModel() {
        // Starting from already-disposed handles lets the first load call and onCleared call
        // dispose() without null checks.
        Disposable initialAssetSubscription = Disposables.disposed();
        this.assetSubscription = initialAssetSubscription;
        Disposable initialStripeSubscription = Disposables.disposed();
        this.stripeSubscription = initialStripeSubscription;
        // The stripe stream starts from emptyList(), and the selection stream starts from an empty
        // NullableValue.
        BehaviorSubject stripes = BehaviorSubject.createDefault(CollectionsKt.emptyList());
        this.stripesSubject = stripes;
        BehaviorSubject selections = BehaviorSubject.createDefault(new NullableValue(null, 1, null));
        this.selectionSubject = selections;
        // Equal consecutive selections are dropped, so refocusing an item with the same value does
        // not emit again.
        Observable selectionChanges = selections.distinctUntilChanged();
        this.distinctSelections = selectionChanges;
        // The debounce passes on only the last list published within 100 ms. For example,
        // emptyList() followed 40 ms later by a one-stripe list reaches subscribers as the stripe
        // list alone.
        this.debouncedStripes = stripes.debounce(100L, TimeUnit.MILLISECONDS);
        this.selectedAssetLiveData = new MutableLiveData();
        this.serviceInfoLiveData = new MutableLiveData();
        this.listenerRef = new WeakReference(null);
    }

    private final StripeGroup buildRelatedStripe(VodAsset asset, List<? extends VodAsset> relatedAssets, VodServiceInfo info) {
        // An empty related list yields no stripe, and the callers then publish emptyList().
        if (relatedAssets.isEmpty()) {
            return null;
        }
        String subtitle = AssetDetailsProvider.getSubtitle$default(AssetDetailsProvider.INSTANCE, asset, null, DetailsLevel.Short, 2, null);
        if (subtitle == null) {
            // A missing subtitle becomes "" so the formatted title can still be built.
            subtitle = "";
        }
        ArrayList relatedItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(relatedAssets, 10));
        Iterator<? extends VodAsset> it = relatedAssets.iterator();
        while (it.hasNext()) {
            relatedItems.add(createAssetItem((VodAsset) it.next(), info));
        }
        String formattedString = ResourceKt.getFormattedString(StringRes.relatedStripeTitle, subtitle);
        StripeAdapter stripeAdapter = new StripeAdapter();
        StripeAdapter.setItems$default(stripeAdapter, relatedItems, false, false, 6, null);
        return new StripeRow(
                null,
                formattedString,
                stripeAdapter,
                StripeItemType.TileType.instance,
                StartScroller.INSTANCE,
                StripeRowStyle.Kind.RELATED, 0, 0, 0L,
                false, 961, null) {
            @Override
            public void onItemSelected(StripeView view, StripeItem stripeItem, int position) {
                // Selection events from an unfocused view are ignored, so no selection is emitted
                // and no fetch starts until the row holds focus.
                if (!view.hasFocus()) {
                    return;
                }
                StripeViewModel.this.getSelectionSubject().onNext(NullableValues.of(StripeItem.getSelectableSize$default(stripeItem, view, false, 2, null)));
                // Cancelling the previous fetch stops a slower, earlier result from overwriting
                // the asset of the item that is focused now.
                StripeViewModel.this.stripeSubscription.dispose();
                if (!(stripeItem instanceof RelatedVodLoader)) {
                    return;
                }
                // Clearing the image first means the view shows nothing, rather than the previous
                // item's image, while the fetch runs.
                StripeViewModel.this.getServiceInfoLiveData().setValue(null);
                // Load the full asset for the focused item, falling back to the item's own asset
                VodStripeItem item = (RelatedVodLoader) stripeItem;
                // A failed fetch falls back to the item's own asset, so the handler runs once for
                // each selection that is not cancelled. observeOn moves the handler to the main
                // thread, where LiveData.setValue must be called.
                Maybe assetLoad = VodManager.fetchVodAssetById(item.getAsset().getId()).onErrorReturnItem(item.getAsset()).observeOn(AndroidSchedulers.mainThread());
                Function1 handler = new SelectedAssetHandler(stripeItem, StripeViewModel.this);
                Disposable subscription = assetLoad.subscribe(o -> acceptConsumer(handler, o));
                // This is kept so the next selection or onCleared() can dispose it.
                StripeViewModel.this.stripeSubscription = subscription;
            }
        };
    }

    private final RelatedVodLoader createAssetItem(VodAsset asset, VodServiceInfo info) {
        StripeItemType.TileType tileType = StripeItemType.TileType.instance;
        // Branding applies only when the service enables it: the service icon then overrides the
        // tile image, and otherwise no override is passed. The full info is handed to the item
        // either way.
        VodServiceInfo serviceInfo = info.getAssetBrandingEnabled() ? info : null;
        return new VodServiceStripeItem(asset, this, info, tileType, serviceInfo != null ? new VodStripeItem.ImageOverride(serviceInfo.getIcon(), null, 2, null) : null);
    }

    private final Maybe loadRelatedAssets(final VodAsset vodAsset, final VodServiceInfo vodServiceInfo) {
        Class<VodAsset> cls = VodAsset.class;

        // cast makes any element that is not a VodAsset fail the stream. toList gathers all
        // related items into one list before a stripe is built.
        Single relatedList = ContentRepository.INSTANCE.getRelated(vodAsset, "vod", 1).cast(cls).toList();

        class RelatedAssetsMapper extends Lambda implements Function1 {
            RelatedAssetsMapper() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                return mapRelatedAssets((List) value);
            }

            public MaybeSource mapRelatedAssets(List<? extends VodAsset> vodAssets) {
                // A null stripe goes to valueOrEmpty. loadStripesForAsset treats a Maybe that
                // completes without a value as a signal to publish emptyList().
                return ObservableUtils.valueOrEmpty(buildRelatedStripe(vodAsset, vodAssets, vodServiceInfo));
            }
        }
        Function1 mapper = new RelatedAssetsMapper();
        return relatedList.flatMapMaybe(o -> applyFunction(mapper, o));
    }

    /**
     * Bridges Kotlin Function1 objects into Rx lambdas. The cast requires the function to return a
     * MaybeSource.
     */
    private static final MaybeSource applyFunction(Function1 function, Object value) {
        return (MaybeSource) function.invoke(value);
    }

    private static final void acceptConsumer(Function1 function, Object value) {
        function.invoke(value);
    }

    /**
     * These static bridges let VodServiceStripeItem create copies and read the source tag.
     */
    public static final RelatedVodLoader createAssetItemFor(StripeViewModel viewModel, VodAsset asset, VodServiceInfo info) {
        return viewModel.createAssetItem(asset, info);
    }

    public static final String getSourceTag(StripeViewModel viewModel) {
        return viewModel.sourceTag;
    }

    public final MutableLiveData getServiceInfoLiveData() {
        return this.serviceInfoLiveData;
    }

    public final MutableLiveData getSelectedAssetLiveData() {
        return this.selectedAssetLiveData;
    }

    public final Observable<NullableValue<kotlin.Pair<Integer, Integer>>> getDistinctSelections() {
        return this.distinctSelections;
    }

    public final Observable<List<app.items2.VodItem>> getDebouncedStripes() {
        return this.debouncedStripes;
    }

    public final WeakReference getListenerRef() {
        return this.listenerRef;
    }

    protected final BehaviorSubject getSelectionSubject() {
        return this.selectionSubject;
    }

    public final void loadStripesForAsset(CmsVodServiceTag serviceType, VodAsset asset, String sourceTag) {
        this.sourceTag = sourceTag;
        // Disposing first stops an earlier load that is still running from publishing its stripe
        // after this one.
        this.assetSubscription.dispose();
        VodServiceInfo vodServiceInfo = VodInfoMapper.getVodServiceInfo(serviceType);
        // The service thumbnail is shown at once, before related content arrives.
        this.serviceInfoLiveData.setValue(vodServiceInfo.getBigThumbnail());
        Maybe relatedStripe = loadRelatedAssets(asset, vodServiceInfo);

        class StripePublisher extends Lambda implements Function1 {
            StripePublisher() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                publishStripe((StripeGroup) value);
                return Unit.INSTANCE;
            }

            public void publishStripe(StripeGroup stripeGroup) {
                StripeViewModel.this.stripesSubject.onNext(CollectionsKt.listOf(stripeGroup));
            }
        }

        Function1 publisher = new StripePublisher();
        // A stripe is published as a one-element list, and completion without a value publishes
        // emptyList(). Errors are dropped, so the last published list stays in place.
        Disposable subscription = relatedStripe.subscribe(o -> acceptConsumer(publisher, o), e -> { }, () -> StripeViewModel.this.stripesSubject.onNext(CollectionsKt.emptyList()));
        this.assetSubscription = subscription;
    }

    public final void loadRelatedStripes(CmsVodServiceTag serviceType, List<? extends VodAsset> relatedAssets, VodAsset asset, String sourceTag) {
        this.sourceTag = sourceTag;
        // This also cancels any load still running from loadStripesForAsset, so it cannot replace
        // the list published below.
        this.assetSubscription.dispose();
        VodServiceInfo vodServiceInfo = VodInfoMapper.getVodServiceInfo(serviceType);
        StripeGroup stripe = buildRelatedStripe(asset, relatedAssets, vodServiceInfo);
        this.serviceInfoLiveData.setValue(vodServiceInfo.getBigThumbnail());
        Subject stripes = this.stripesSubject;
        // A missing stripe publishes emptyList(), the same value the stream starts with.
        List stripeList = stripe != null ? CollectionsKt.listOf(stripe) : CollectionsKt.emptyList();
        stripes.onNext(stripeList);
    }

    public final void setListenerRef(WeakReference weakReference) {
        this.listenerRef = weakReference;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Both pending requests are cancelled so that no callback touches the LiveData after the
        // view model is cleared.
        this.assetSubscription.dispose();
        this.stripeSubscription.dispose();
    }
}
