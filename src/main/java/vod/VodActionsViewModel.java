/*
 * Feeds the details screen's LiveData from the playback controller and turns action clicks into
 * controller commands. bindStreams runs two subscriptions: one writes asset, ratings and image
 * data from each emitted asset, the other maps favorite data into a list of actions, combines it
 * with the latest disabled ids from the player status stream and writes the filtered list. Both
 * Disposables are shared state, replaced on every bind and disposed in onCleared. Clicks either
 * dismiss the weakly held view, seek to the start and dismiss, or toggle the favorite flag.
 */
package vod;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import io.reactivex.Observable;

import kotlin.Unit;
import app.ext.ResourceKt;
import app.playback10.BasePlaybackScreen;
import app.resources2.DrawableRes;
import app.resources2.StringRes;
import app.vod.detail.DetailViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import com.selnolix.model.vod.Episode;
import com.selnolix.model.vod.VodAsset;
import com.selnolix.utils.CompositeImageRef;

import vod.imageref.VodImageRefsKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.lifecycle.MutableLiveData;

/**
 * Supplies asset, ratings, image and action data to the details screen. view and
 * pelleLixControllerModel must be set before bindStreams or onActionClicked, because their
 * getters have no default.
 */
public final class VodActionsViewModel extends DetailViewModel {
    /**
     * Held weakly so the view model does not keep the screen alive; get() may return null once the
     * referent is collected, which onActionClicked checks before dismissing.
     */
    public WeakReference view;
    public BasePlaybackScreen pelleLixControllerModel;
    /**
     * Subscription of the actions pipeline; it starts disposed and is replaced by each bindStreams
     * call.
     */
    private Disposable actionsDisposable;
    private Disposable assetDisposable;

    /**
     * Both fields start as already-disposed placeholders, so the dispose calls in bindStreams and
     * onCleared never meet null, even when onCleared runs without any bind.
     */
    public VodActionsViewModel() {
        Disposable initialActions = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(initialActions, "disposed(...)");
        this.actionsDisposable = initialActions;
        Disposable initialAsset = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(initialAsset, "disposed(...)");
        this.assetDisposable = initialAsset;
    }

    /**
     * Static entry points through which the local classes in bindStreams reach the private
     * builders.
     */
    public static final List buildActions(VodActionsViewModel viewModel, BasePlaybackScreen.FavoriteData favoriteData) {
        return viewModel.createActionList(favoriteData);
    }

    public static final CompositeImageRef createImageRefFor(VodActionsViewModel viewModel, VodAsset vodAsset) {
        return viewModel.createImageRef(vodAsset);
    }

    /**
     * Order is fixed: continue, start over, then favorite only when the data says it is available.
     * With isAvailable false the list has two items; with it true and isFavorite true, the third
     * item carries the favorites-on title and icon.
     */
    private final List createActionList(BasePlaybackScreen.FavoriteData favoriteData) {
        ArrayList result = new ArrayList();
        result.add(new VodAction.ContinueAction());
        result.add(new VodAction.StartOverAction());
        if (favoriteData.isAvailable()) {
            result.add(new VodAction.FavoriteAction(favoriteData));
        }
        return result;
    }

    /**
     * These adapters unwrap the Kotlin function objects into the lambda shapes that subscribe, map
     * and combineLatest expect, failing fast on a null function or argument.
     */
    private static final void acceptAsset(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    private static final List mapActions(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(obj, "p0");
        return (List) function1.invoke(obj);
    }

    private static final List combineActionLists(Function2 function2, Object obj, Object obj2) {
        Intrinsics.checkNotNullParameter(function2, "$tmp0");
        Intrinsics.checkNotNullParameter(obj, "p0");
        Intrinsics.checkNotNullParameter(obj2, "p1");
        return (List) function2.invoke(obj, obj2);
    }

    private static final void acceptActions(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    /**
     * Episodes get an episode image reference; every other asset uses the general asset reference.
     */
    private final CompositeImageRef createImageRef(VodAsset vodAsset) {
        if (vodAsset instanceof Episode) {
            return VodImageRefsKt.episodeImageRef((Episode) vodAsset, false, 1, null);
        }
        return VodImageRefsKt.assetImageRef(vodAsset, false, 1, null);
    }

    /**
     * Throws when setView was never called; the trailing return is not reached because the throw
     * helper always throws.
     */
    public final WeakReference getView() {
        WeakReference weakReference = this.view;
        if (weakReference != null) {
            return weakReference;
        }
        Intrinsics.throwUninitializedPropertyAccessException("view");
        return null;
    }

    /**
     * Same contract as getView: calling bindStreams or onActionClicked before
     * setPelleLixControllerModel throws here.
     */
    public final BasePlaybackScreen getPelleLixControllerModel() {
        BasePlaybackScreen basePlaybackScreen = this.pelleLixControllerModel;
        if (basePlaybackScreen != null) {
            return basePlaybackScreen;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pelleLixControllerModel");
        return null;
    }

    /**
     * Can be called again: each pipeline disposes its previous subscription before subscribing, so
     * repeated binds do not leave two subscriptions writing to the same LiveData.
     */
    public final void bindStreams() {
        this.assetDisposable.dispose();
        // Emissions are moved to the main thread because LiveData.setValue must run there; items
        // from this source are treated as VodAsset by AssetConsumer.
        Observable assetSource = getPelleLixControllerModel().getFavoriteStateSource().observeOn(AndroidSchedulers.mainThread());
        final class AssetConsumer extends Lambda implements Function1 {
            AssetConsumer() {
                super(1);
            }

            @Override // functions.Function1
            public Object invoke(Object obj) {
                accept((VodAsset) obj);
                return Unit.INSTANCE;
            }

            /**
             * One asset fills three LiveData values in order: the asset, its ratings, then an
             * image reference chosen by createImageRef.
             */
            public final void accept(VodAsset vodAsset2) {
                VodActionsViewModel.this.getAssetData().setValue(vodAsset2);
                VodActionsViewModel.this.getRatingsData().setValue(vodAsset2.getRatings());
                MutableLiveData t = VodActionsViewModel.this.getImageData();
                VodActionsViewModel vodActionsViewModel = VodActionsViewModel.this;
                Intrinsics.checkNotNull(vodAsset2);
                t.setValue(VodActionsViewModel.createImageRefFor(vodActionsViewModel, vodAsset2));
            }
        }
        Function1 function1 = new AssetConsumer();
        Disposable assetSubscription = assetSource.subscribe(o -> acceptAsset(function1, o));
        Intrinsics.checkNotNullExpressionValue(assetSubscription, "subscribe(...)");
        this.assetDisposable = assetSubscription;
        this.actionsDisposable.dispose();
        // Each item from this source is treated as FavoriteData and rebuilt into a full action
        // list.
        Observable playerControllerState = getPelleLixControllerModel().getStreamsState();
        final class ActionsMapper extends Lambda implements Function1 {
            ActionsMapper() {
                super(1);
            }

            @Override // functions.Function1
            public Object invoke(Object obj) {
                return mapToActions((BasePlaybackScreen.FavoriteData) obj);
            }

            public final List mapToActions(BasePlaybackScreen.FavoriteData it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return VodActionsViewModel.buildActions(VodActionsViewModel.this, it);
            }
        }
        Function1 buildAction = new ActionsMapper();
        Observable combined = playerControllerState.map(o -> mapActions(buildAction, o));
        // Items from this source are the disabled-id lists that DisabledActionFilter matches
        // against action ids.
        Observable stateSource = getPelleLixControllerModel().getPlayerStatusStream();
        Function2 function2 = DisabledActionFilter.INSTANCE;
        // combineLatest emits nothing until both sources have produced an item, then re-filters on
        // every new item from either side. For example, actions continue, start over and favorite
        // with latest disabled ids holding "vod_action_continue" give start over and favorite.
        // Only the combined result is moved to the main thread before setValue.
        Observable observablePlus = Observable.combineLatest(combined, stateSource, (o1, o2) -> combineActionLists(function2, o1, o2)).observeOn(AndroidSchedulers.mainThread());
        final class ActionsConsumer extends Lambda implements Function1 {
            ActionsConsumer() {
                super(1);
            }

            @Override // functions.Function1
            public Object invoke(Object obj) {
                accept((List) obj);
                return Unit.INSTANCE;
            }

            public final void accept(List list) {
                VodActionsViewModel.this.getActionsData().setValue(list);
            }
        }
        Function1 function12 = new ActionsConsumer();
        Disposable source = observablePlus.subscribe(o -> acceptActions(function12, o));
        Intrinsics.checkNotNullExpressionValue(source, "subscribe(...)");
        this.actionsDisposable = source;
    }

    public final void setView(WeakReference weakReference) {
        Intrinsics.checkNotNullParameter(weakReference, "<set-?>");
        this.view = weakReference;
    }

    public final void setPelleLixControllerModel(BasePlaybackScreen basePlaybackScreen) {
        Intrinsics.checkNotNullParameter(basePlaybackScreen, "<set-?>");
        this.pelleLixControllerModel = basePlaybackScreen;
    }

    /**
     * Disposing both subscriptions stops further writes to the LiveData once the view model is
     * cleared.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        this.assetDisposable.dispose();
        this.actionsDisposable.dispose();
    }

    /**
     * Continue only closes the view if it is still reachable; start over seeks to 0 first, so the
     * seek happens even when the view is gone. Favorite asks the controller for the opposite of
     * the current flag and leaves the screen open. Any other action is ignored.
     */
    @Override
    public void onActionClicked(DetailViewModel.Action action) {
        Intrinsics.checkNotNullParameter(action, "action");
        if (action instanceof VodAction.ContinueAction) {
            Dismissible dismissible = (Dismissible) getView().get();
            if (dismissible == null) {
                return;
            }
            dismissible.dismiss();
            return;
        }
        if (action instanceof VodAction.StartOverAction) {
            // Rewind to the beginning before closing
            getPelleLixControllerModel().seekTo(0L);
            Dismissible dismissible2 = (Dismissible) getView().get();
            if (dismissible2 == null) {
                return;
            }
            dismissible2.dismiss();
            return;
        }
        if (action instanceof VodAction.FavoriteAction) {
            BasePlaybackScreen pelleLixControllerModel = getPelleLixControllerModel();
            VodAction.FavoriteAction favoriteAction = (VodAction.FavoriteAction) action;
            pelleLixControllerModel.toggleFavorite(favoriteAction.getFavoriteData().getAsset(), !favoriteAction.getFavoriteData().isFavorite());
        }
    }

    public interface Dismissible {
        void dismiss();
    }

    /**
     * Shared base for the three actions: a fixed id that DisabledActionFilter matches, a title, an
     * optional icon, and enabled always true.
     */
    private static abstract class VodAction implements DetailViewModel.Action {
        private final String actionId;
        private final boolean enabled;
        private final Integer iconResId;
        private final String title;

        /**
         * Resolves the string resource once, so the title stays fixed for the life of the action
         * instance.
         */
        private VodAction(String str, int i, Integer num) {
            this(str, ResourceKt.getString(i), num, null);
        }

        /**
         * Constructors taking the marker let the nested subclasses reach the private constructors;
         * the marker itself is ignored.
         */
        public /* synthetic */ VodAction(String str, int i, Integer num, DefaultConstructorMarker marker) {
            this(str, i, num);
        }

        @Override
        public boolean getEnabled() {
            return this.enabled;
        }

        @Override
        public Integer getIconResId() {
            return this.iconResId;
        }

        @Override
        public String getId() {
            return this.actionId;
        }

        @Override
        public String getTitle() {
            return this.title;
        }

        private VodAction(String str, String str2, Integer num) {
            this.actionId = str;
            this.title = str2;
            this.iconResId = num;
            this.enabled = true;
        }

        public /* synthetic */ VodAction(String str, String str2, Integer num, DefaultConstructorMarker marker) {
            this(str, str2, num);
        }

        public static final class ContinueAction extends VodAction {
            public ContinueAction() {
                super("vod_action_continue", StringRes.actionContinue, Integer.valueOf(DrawableRes.iconContinue), null);
            }
        }

        public static final class FavoriteAction extends VodAction {
            private final BasePlaybackScreen.FavoriteData favoriteData;

            /**
             * Title and icon are chosen from isFavorite when the action is built, and favoriteData
             * is kept so a click toggles against the same asset and flag that were shown.
             */
            public FavoriteAction(BasePlaybackScreen.FavoriteData favoriteData) {
                super("vod_action_favorites", favoriteData.isFavorite() ? StringRes.actionFavoritesOn : StringRes.actionFavoritesOff, Integer.valueOf(favoriteData.isFavorite() ? DrawableRes.iconFavoritesOn : DrawableRes.iconFavoritesOff), null);
                Intrinsics.checkNotNullParameter(favoriteData, "favoriteData");
                this.favoriteData = favoriteData;
            }

            public final BasePlaybackScreen.FavoriteData getFavoriteData() {
                return this.favoriteData;
            }
        }

        public static final class StartOverAction extends VodAction {
            public StartOverAction() {
                super("vod_action_start_over", StringRes.actionStartOver, Integer.valueOf(DrawableRes.iconStartOver), null);
            }
        }
    }
}
