package app.vod.stripe2;

import Bb.J_2;

import Cb.p_2;

import Ob.l_2;

import Za.i_2;
import Za.m_2;
import Za.n_2;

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

import app.stripe.ui.AssetStripeItem;

import app.stripe3.StripeGroup;

import app.stripe7.StripeItemType;

import app.vod.cache.VodInfoMapper;

import app.vod7.VodManager;

import androidx.lifecycle.O_2;
import androidx.lifecycle.v_2;

import cb.c_2;

import com.selnolix.model.vod.VodAsset;
import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.selnolix.model.vod.service.info.VodServiceInfo;
import com.selnolix.views.stripe.StripeAdapter;
import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeView;

import data.VodRepository;

import zb.d_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds the related-asset stripes for one VOD screen and the asset selected in them. At most one
 * stripe load and one selected-asset load run at a time, because each new request disposes the
 * previous subscription.
 */
public final class StripeViewModel extends O_2 {
    private final v_2 selectedAssetLiveData;
    private final v_2 serviceInfoLiveData;
    private c_2 assetSubscription;
    private final n_2 debouncedStripes;
    private final n_2 distinctSelections;
    /**
     * The listener is held weakly so this object never keeps it alive. get() can return null, and
     * every caller checks for that.
     */
    private WeakReference listenerRef;
    private String sourceTag;
    private c_2 stripeSubscription;
    private final d_2 stripesSubject;
    private final zb.a_2 selectionSubject;

    public interface Listener {
        void onAssetLoaded(VodAsset vodAsset, String str);

        void onLoadFailed(String str);
    }

    public StripeViewModel() {
        c_2 initialAssetSubscription = cb.d_2.a();
        this.assetSubscription = initialAssetSubscription;
        c_2 initialStripeSubscription = cb.d_2.a();
        this.stripeSubscription = initialStripeSubscription;
        // The stripe stream starts from p_2.k(), and the selection stream starts from an empty
        // NullableValue.
        zb.a_2 stripes = zb.a_2.B1(p_2.k());
        this.stripesSubject = stripes;
        zb.a_2 selections = zb.a_2.B1(new NullableValue(null, 1, null));
        this.selectionSubject = selections;
        n_2 selectionChanges = selections.Q();
        this.distinctSelections = selectionChanges;
        // Stripe lists reach getDebouncedStripes only after passing through a 100 ms timed
        // operator.
        this.debouncedStripes = stripes.F(100L, TimeUnit.MILLISECONDS);
        this.selectedAssetLiveData = new v_2();
        this.serviceInfoLiveData = new v_2();
        this.listenerRef = new WeakReference(null);
    }

    /**
     * Returns null for an empty related list, and callers treat null as "no stripe". A null
     * subtitle becomes "" so the title can still be formatted.
     */
    private final StripeGroup buildRelatedStripe(VodAsset asset, List<? extends VodAsset> relatedAssets, VodServiceInfo info) {
        if (relatedAssets.isEmpty()) {
            return null;
        }
        String subtitle = AssetDetailsProvider.getSubtitle(AssetDetailsProvider.INSTANCE, asset, null, DetailsLevel.Short, 2, null);
        if (subtitle == null) {
            subtitle = "";
        }
        ArrayList relatedItems = new ArrayList(p_2.v(relatedAssets, 10));
        Iterator<? extends VodAsset> it = relatedAssets.iterator();
        while (it.hasNext()) {
            relatedItems.add(createAssetItem((VodAsset) it.next(), info));
        }
        String formattedString = ResourceKt.getFormattedString(StringRes.relatedStripeTitle, subtitle);
        StripeAdapter stripeAdapter = new StripeAdapter();
        StripeAdapter.setItems(stripeAdapter, relatedItems, false, false, 6, null);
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
                // Selection events from a stripe without focus are ignored. They neither publish a
                // selection nor cancel a running load.
                if (!view.hasFocus()) {
                    return;
                }
                StripeViewModel.this.getSelectionSubject().e(NullableValues.of(StripeItem.getSelection(stripeItem, view, false, 2, null)));
                // Any earlier selected-asset load is cancelled, even when the new item loads
                // nothing, so a slow response cannot overwrite the newer selection.
                StripeViewModel.this.stripeSubscription.dispose();
                if (!(stripeItem instanceof RelatedVodLoader)) {
                    return;
                }
                // Clears the image before the new load so the previous asset's image is not shown
                // while waiting. SelectedAssetHandler sets the new one.
                StripeViewModel.this.getServiceInfoLiveData().p(null);
                // Load the full asset for the focused item, falling back to the item's own asset
                AssetStripeItem item = (RelatedVodLoader) stripeItem;
                i_2 assetLoad = VodRepository.getAsset(item.getAsset().getId()).I(item.getAsset()).C(m7.d_2.b());
                l_2 handler = new SelectedAssetHandler(stripeItem, StripeViewModel.this);
                c_2 subscription = assetLoad.Q(o -> acceptConsumer(handler, o));
                // This is kept so the next selection or r() can dispose it.
                StripeViewModel.this.stripeSubscription = subscription;
            }
        };
    }

    /**
     * The item always receives info, so copy() can rebuild it under the same rule. Branding is
     * attached only when info enables asset branding.
     */
    private final RelatedVodLoader createAssetItem(VodAsset asset, VodServiceInfo info) {
        StripeItemType.TileType tileType = StripeItemType.TileType.instance;
        VodServiceInfo serviceInfo = info.getAssetBrandingEnabled() ? info : null;
        return new VodServiceStripeItem(asset, this, info, tileType, serviceInfo != null ? new AssetStripeItem.Branding(serviceInfo.getIcon(), null, 2, null) : null);
    }

    /**
     * Produces at most one stripe. When buildRelatedStripe returns null, valueOrEmpty is given
     * null.
     */
    private final i_2 loadRelatedAssets(final VodAsset vodAsset, final VodServiceInfo vodServiceInfo) {
        Class<VodAsset> cls = VodAsset.class;

        Za.v_2 relatedList = VodManager.instance.getRelatedAssets(vodAsset, "vod", 1).j(cls).u1();

        class RelatedAssetsMapper extends Pb.v_2 implements l_2 {
            RelatedAssetsMapper() {
                super(1);
            }

            @Override
            public Object a(Object value) {
                return mapRelatedAssets((List) value);
            }

            public m_2 mapRelatedAssets(List<? extends VodAsset> vodAssets) {
                return ObservableUtils.valueOrEmpty(buildRelatedStripe(vodAsset, vodAssets, vodServiceInfo));
            }
        }
        l_2 mapper = new RelatedAssetsMapper();
        i_2 relatedStripe = relatedList.o(o -> applyFunction(mapper, o));
        return relatedStripe;
    }

    /**
     * Adapts the mapper to the lambda shape expected by o(...).
     */
    private static final m_2 applyFunction(l_2 function, Object value) {
        return (m_2) function.a(value);
    }

    /**
     * Adapts a handler to the lambda shape expected by Q(...). The handler's return value is
     * discarded.
     */
    private static final void acceptConsumer(l_2 function, Object value) {
        function.a(value);
    }

    /**
     * Static bridge used by VodServiceStripeItem.copy().
     */
    public static final RelatedVodLoader createAssetItemFor(StripeViewModel viewModel, VodAsset asset, VodServiceInfo info) {
        return viewModel.createAssetItem(asset, info);
    }

    /**
     * Static bridge used by VodServiceStripeItem to read the tag of the latest load call.
     */
    public static final String getSourceTag(StripeViewModel viewModel) {
        return viewModel.sourceTag;
    }

    public final v_2 getServiceInfoLiveData() {
        return this.serviceInfoLiveData;
    }

    public final v_2 getSelectedAssetLiveData() {
        return this.selectedAssetLiveData;
    }

    public final n_2 getDistinctSelections() {
        return this.distinctSelections;
    }

    public final n_2 getDebouncedStripes() {
        return this.debouncedStripes;
    }

    public final WeakReference getListenerRef() {
        return this.listenerRef;
    }

    protected final zb.a_2 getSelectionSubject() {
        return this.selectionSubject;
    }

    /**
     * The tag is stored before loading starts so items created by this load report it. The
     * previous stripe load is disposed so an older asset's stripes cannot be published after this
     * one's.
     */
    public final void loadStripesForAsset(CmsVodServiceTag serviceType, VodAsset asset, String sourceTag) {
        this.sourceTag = sourceTag;
        this.assetSubscription.dispose();
        VodServiceInfo vodServiceInfo = VodInfoMapper.getVodServiceInfo(serviceType);
        // The service thumbnail is shown at once, before any related assets arrive.
        this.serviceInfoLiveData.p(vodServiceInfo.getBigThumbnail());
        i_2 relatedStripe = loadRelatedAssets(asset, vodServiceInfo);

        class StripePublisher extends Pb.v_2 implements l_2 {
            StripePublisher() {
                super(1);
            }

            @Override
            public Object a(Object value) {
                publishStripe((StripeGroup) value);
                return J_2.a;
            }

            public void publishStripe(StripeGroup stripeGroup) {
                StripeViewModel.this.stripesSubject.e(p_2.e(stripeGroup));
            }
        }

        l_2 publisher = new StripePublisher();
        c_2 subscription = relatedStripe.Q(o -> acceptConsumer(publisher, o));
        this.assetSubscription = subscription;
    }

    /**
     * A synchronous variant for callers that already hold the related list. It still disposes the
     * pending asynchronous load so that load cannot replace these stripes later.
     */
    public final void loadRelatedStripes(CmsVodServiceTag serviceType, List<? extends VodAsset> relatedAssets, VodAsset asset, String sourceTag) {
        this.sourceTag = sourceTag;
        this.assetSubscription.dispose();
        VodServiceInfo vodServiceInfo = VodInfoMapper.getVodServiceInfo(serviceType);
        StripeGroup stripe = buildRelatedStripe(asset, relatedAssets, vodServiceInfo);
        this.serviceInfoLiveData.p(vodServiceInfo.getBigThumbnail());
        d_2 stripes = this.stripesSubject;
        // A missing stripe publishes p_2.k(), the same value the stream starts with.
        List stripeList = stripe != null ? p_2.e(stripe) : p_2.k();
        stripes.e(stripeList);
    }

    /**
     * Callers must pass a non-null reference, because items call get() on it without a null check.
     */
    public final void setListenerRef(WeakReference weakReference) {
        this.listenerRef = weakReference;
    }

    @Override
    protected void r() {
        super.r();
        this.assetSubscription = new cb.b_2();
        this.stripeSubscription.dispose();
    }
}
