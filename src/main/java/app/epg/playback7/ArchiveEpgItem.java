/*
 * Builds a stripe item that opens archive or teleteka playback of an EPG programme, and decides
 * reactively whether to emit that item or the shared placeholder item. The factory's create turns
 * an asset without id into an empty Maybe, otherwise loads the stored view state and hands it to a
 * resolver. The resolver picks SharedItem.instance or a new ArchiveEpgItem from the view state,
 * the channel and the programme's archive status. The chain subscribes on the io scheduler, and
 * errors or an empty result both end in SharedItem.instance.
 */
package app.epg.playback7;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;

import android.content.Context;

import app.attrs.DrawableRes;
import app.attrs.StringRes;
import app.epg12.EpgAssetUtils;
import app.epg12.EpgListKind;
import app.ext.ContextKt;
import app.ext.ResourceKt;
import app.navigation2.DetailProvider;
import app.playback13.PlaybackNavHolder;
import app.stripe.items2.ImageStripeItem;
import app.stripe.items2.StripeItemType;
import app.viewstate.ViewStateStore;
import com.selnolix.model.common.ViewState;
import com.selnolix.model.epg.ChannelType;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.utils.ImageRef;
import com.torrovo.navigation.playback.PlaybackNavArgs;
import archive.ArchiveStatus;
import archive.ArchiveStatusUtils;
import io.reactivex.schedulers.Schedulers;

public final class ArchiveEpgItem extends ImageStripeItem {

    /**
     * Single shared factory; its constructor is private, so callers reach create only through this
     * field.
     */
    public static final ArchiveEpgItemFactory FACTORY = new ArchiveEpgItemFactory();

    private final EpgAsset epg;
    private final EpgListKind contentType;
    private final String label;

    public ArchiveEpgItem(StripeItemType factory, EpgAsset epg, EpgListKind contentType) {
        super(factory);
        this.epg = epg;
        this.contentType = contentType;
        this.label = ResourceKt.getString(StringRes.archiveEpgLabel);
        // Title text depends on whether the programme is teleteka; the label is the same for both
        // kinds.
        setTitle(ResourceKt.getString(EpgAssetUtils.isTeleteka(epg) ? StringRes.teletekaEpgTitle : StringRes.archiveEpgTitle));
        setImage(ImageRef.Companion.fromResourceId(DrawableRes.archiveEpgIcon));
    }

    @Override
    protected boolean isAvailableIn(Context context) {
        // Without an activity component the check still reports true, but no navigation happens.
        DetailProvider provider = ContextKt.findActivityComponent(context);
        if (provider == null) return true;
        // Both variants carry the programme id, its raw start time and the list kind; the teleteka
        // variant takes one more boolean than the archive one.
        PlaybackNavArgs.Epg epg;
        if (EpgAssetUtils.isTeleteka(this.epg)) {
            PlaybackEntryPoint.Epg.Info.Teleteka teleteka = new PlaybackEntryPoint.Epg.Info.Teleteka(this.epg.getRawStartTime());
            String id = this.epg.getId();
            EpgListKind contentType = this.contentType;
            epg = new PlaybackNavArgs.Epg.Teleteka(teleteka, id, -1L, -1, -1L, false, false, contentType);
        } else {
            PlaybackEntryPoint.Epg.Info.Archive archive = new PlaybackEntryPoint.Epg.Info.Archive(this.epg.getRawStartTime());
            String id = this.epg.getId();
            EpgListKind contentType = this.contentType;
            epg = new PlaybackNavArgs.Epg.Archive(archive, id, -1L, -1, -1L, false, contentType);
        }
        // Navigation is a side effect of this availability check, which returns true on every
        // path.
        provider.navigate(new PlaybackNavHolder(epg));
        return true;
    }

    @Override
    public String getLabel() {
        return this.label;
    }
    public static final class ArchiveEpgItemFactory {

        private ArchiveEpgItemFactory() {
        }

        public final Observable create(StripeItemType factory, EpgAsset epg, EpgChannel channel, EpgListKind contentType) {
            Observable result;
            // In RxJava 2 a callable returning null completes the Maybe empty, so the asset
            // without id skips loading and resolving and gets the default placeholder.
            Maybe epgWithId = Maybe.fromCallable(() -> nullIfWithoutId(epg));

            Function1 loadInitialState = LoadInitialState.INSTANCE;

            Maybe loaded = epgWithId.flatMap(o -> loadInitialState.invoke(o));

            Function1<ViewState, ImageStripeItem> resolve =
                    viewState -> {
                        // Lazy so isTeletekaPlayable is computed at most once per resolve, and
                        // only when a branch reads it.
                        Lazy isTeletekaPlayable = LazyKt.lazy(() -> EpgAssetUtils.isTeletekaPlayable(epg));

                        // Example: a view state for this same programme id returns the
                        // placeholder; one for this channel returns it only if the teleteka is
                        // playable; any other case falls through to the checks below.
                        switch (viewState.getAssetType()) {
                            case EpgAsset -> {
                                if (Intrinsics.areEqual(viewState.getAssetId(), epg.getId()))
                                    return SharedItem.instance;
                            }
                            case EpgChannel -> {
                                if (Intrinsics.areEqual(channel.getId(), viewState.getAssetId()) && readLazy(isTeletekaPlayable))
                                    return SharedItem.instance;
                            }
                        }
                        // A teleteka programme gets an archive item when its channel is not of
                        // teleteka type or the teleteka cannot be played.
                        if (EpgAssetUtils.isTeleteka(epg)
                                && (channel.getType() != ChannelType.Teleteka || !readLazy(isTeletekaPlayable))) {
                            return new ArchiveEpgItem(factory, epg, contentType);
                        }
                        if (ArchiveStatusUtils.statusOf(epg) == ArchiveStatus.ARCHIVED) {
                            return new ArchiveEpgItem(factory, epg, contentType);
                        }
                        return SharedItem.instance;
                    };

            // onErrorComplete turns a failure into an empty result before defaultIfEmpty, so
            // subscribers get a single item either way.
            result = loaded.map(o -> resolve.invoke((ViewState) o))
                    .subscribeOn(Schedulers.io())
                    .onErrorComplete()
                    .defaultIfEmpty(SharedItem.instance)
                    .toObservable();

            return result;
        }

        // Empty source when the asset has no id
        private static EpgAsset nullIfWithoutId(EpgAsset epg) {
            return !epg.hasId() ? null : epg;
        }

        /**
         * Unboxes the lazily computed flag; the lazy must hold a Boolean.
         */
        private static boolean readLazy(Lazy lazy) {
            return (Boolean) lazy.getValue();
        }

        static final class LoadInitialState extends Lambda implements Function1 {

            public static final LoadInitialState INSTANCE = new LoadInitialState();

            LoadInitialState() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                return loadInitialState((EpgAsset) o);
            }

            /**
             * Falls back to ViewState's empty value, so the resolver always receives a view state
             * even when the store holds none.
             */
            public final MaybeSource loadInitialState(EpgAsset it) {
                return ViewStateStore.Companion.getViewState()
                        .defaultIfEmpty(ViewState.Companion.getEmpty());
            }
        }
    }
}
