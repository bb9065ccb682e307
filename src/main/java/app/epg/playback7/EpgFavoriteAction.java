/*
 * Builds and runs a stripe item that toggles whether the channel of an EPG asset is a favorite.
 * Factory.create turns an asset and its channel into an Observable that emits either a new item,
 * seeded by FavoriteLoader with the channel's current favorite flag, or the shared placeholder
 * item. When the item is activated, isAvailableIn sends the opposite flag to EpgManager. On
 * success it shows a toast and flips the title and icon through updateState. The favorite and
 * subscription fields carry this state from one activation to the next.
 */
package app.epg.playback7;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Single;

import android.content.Context;

import app.attrs.DrawableIds;
import app.attrs.StringIds;
import app.epg.EpgManager;
import app.ext.ContextKt;
import app.ext.ResourceKt;
import app.logging.LoggerFactory;
import app.logging.TaggedLogger;
import app.rx2.ObservableUtils;
import app.stripe.items2.ImageStripeItem;
import app.stripe.items2.StripeItemType;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.utils.ImageRef;

import epg.display.EpgChannelFormatter;

import handler.scheduler.Schedulers;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import toast.ToastPresenter;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;

public final class EpgFavoriteAction extends ImageStripeItem {
    public static final Factory FACTORY = new Factory(null);

    private static final TaggedLogger LOGGER = LoggerFactory.newLogger("FavoriteAction");

    private final EpgAsset epg;
    /**
     * Current favorite flag of the channel; it changes only through updateState, which keeps the
     * title and icon in step with it.
     */
    private boolean favorite;

    private final ToastPresenter notifier;

    /**
     * Holds the running favorite request. It starts as an already-disposed Disposable so the first
     * activation is not blocked, and while a request is still running further activations are
     * refused.
     */
    private Disposable subscription;

    /**
     * Subtitle resolved once in the constructor; it stays the same whether the channel is a
     * favorite or not.
     */
    private final String label;

    public EpgFavoriteAction(StripeItemType factory, EpgAsset epg, boolean favorite) {
        super(factory);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(epg, "epg");
        this.epg = epg;
        this.favorite = favorite;
        this.notifier = new ToastPresenter(ContextKt.getApp());
        Disposable disposed = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
        this.subscription = disposed;
        this.label = ResourceKt.getString(StringIds.favoriteSubtitle);
        // Applies the initial flag so the title and icon match it before the item is shown.
        updateState(this.favorite);
    }

    /**
     * Sets the flag and derives title and image from it: true gives the remove text with the
     * favoriteOn icon, false gives the add text with the favoriteOff icon.
     */
    private final void updateState(boolean favorite) {
        this.favorite = favorite;
        setTitle(ResourceKt.getString(favorite ? StringIds.removeFromFavorites : StringIds.addToFavorites));
        setImage(ImageRef.Companion.fromResourceId(favorite ? DrawableIds.favoriteOn : DrawableIds.favoriteOff));
    }

    @Override
    protected boolean isAvailableIn(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A request from an earlier activation has not finished, so this one does nothing and
        // returns false, leaving the flag untouched.
        if (!this.subscription.isDisposed()) {
            return false;
        }
        // The request always asks for the opposite of the current flag: with favorite true it
        // sends false, and on success updateState(false) switches the item to the add text and
        // favoriteOff icon.
        final boolean makeFavorite = !this.favorite;
        Single request = EpgManager.setFavoriteChannel(this.epg.getChannelId(), makeFavorite).observeOn(Schedulers.getImmediate());
        final Function1<EpgChannel, Unit> onSuccess = new Function1<EpgChannel, Unit>() {
            @Override
            public Unit invoke(EpgChannel epgChannel) {
                onFavoriteChanged(epgChannel);
                return Unit.INSTANCE;
            }

            public final void onFavoriteChanged(EpgChannel epgChannel) {
                // The toast text comes from the formatter, given the channel returned by the
                // request and the new flag.
                EpgFavoriteAction.this.getNotifier().showMessage(EpgChannelFormatter.instance.formatChannelName(epgChannel, makeFavorite), ToastPresenter.ToastLength.Short);
                EpgFavoriteAction.this.updateState(makeFavorite);
            }
        };
        Consumer onNext = o -> invokeOnNext(onSuccess, o);
        final Function1<Throwable, Unit> onError = new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable th) {
                onFailure(th);
                return Unit.INSTANCE;
            }

            public final void onFailure(Throwable th) {
                // Only logs the channel id and the requested flag; the favorite field keeps its
                // old value, so the next activation asks for the same change again.
                LOGGER.error(EpgFavoriteAction.this.epg.getChannelId() + ": failed to set as favorite(" + makeFavorite + ")");
            }
        };
        Disposable disposable = request.subscribe(onNext, o -> invokeOnError(onError, o));
        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        // Storing this Disposable is what makes the check at the top of this method refuse
        // overlapping requests until this one ends.
        this.subscription = disposable;
        return true;
    }

    /**
     * Bridges a Kotlin Function1 to the RxJava Consumer that subscribe expects; the Unit result is
     * dropped.
     */
    private static final void invokeOnNext(Function1 tmp0, Object value) {
        Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
        tmp0.invoke(value);
    }

    /**
     * Same bridge for the error path, so failures reach the logging callback.
     */
    private static final void invokeOnError(Function1 tmp0, Object value) {
        Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
        tmp0.invoke(value);
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public final ToastPresenter getNotifier() {
        return this.notifier;
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final Observable create(final StripeItemType factory, final EpgAsset epg, EpgChannel channel) {
            Intrinsics.checkNotNullParameter(factory, "factory");
            Intrinsics.checkNotNullParameter(epg, "epg");
            Intrinsics.checkNotNullParameter(channel, "channel");
            // Null is handed to valueOrEmpty in place of an asset that has no id or sits on a
            // hidden channel; when the resulting Maybe is empty, the lookup below is skipped and
            // defaultIfEmpty emits the shared placeholder.
            Maybe valueOrEmpty = ObservableUtils.valueOrEmpty((!epg.hasId() || channel.isHidden()) ? null : epg);
            Function1 loadFavorite = FavoriteLoader.INSTANCE;
            // FavoriteLoader pairs the asset with its channel's current favorite flag.
            Maybe withFavorite = valueOrEmpty.flatMap( o -> { return (MaybeSource) loadFavorite.invoke((EpgAsset) o); });
            final Function1<Pair, ImageStripeItem> itemFactory = new Function1<Pair, ImageStripeItem>() {
                @Override
                public ImageStripeItem invoke(Pair pair) {
                    Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
                    EpgAsset asset = (EpgAsset) pair.component1();
                    Boolean isFavorite = (Boolean) pair.component2();
                    Intrinsics.checkNotNull(asset);
                    return new EpgFavoriteAction(factory, asset, isFavorite.booleanValue());
                }
            };
            // Each pair becomes a new item seeded with the loaded flag, and the single result is
            // exposed as an Observable.
            Observable observable = withFavorite.map( o -> {
                return itemFactory.invoke((Pair) o); }
                    ).defaultIfEmpty(ImageStripeItem.SharedItem.instance).toObservable();
            Intrinsics.checkNotNullExpressionValue(observable, "toObservable(...)");
            return observable;
        }
    }
}
