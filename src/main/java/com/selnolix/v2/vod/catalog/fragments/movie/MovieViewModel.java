package com.selnolix.v2.vod.catalog.fragments.movie;

import android.content.Context;

import app.actions.ActionsViewModel;
import app.asset2.AssetGroup;
import app.asset2.AssetRefKt;
import app.ext.ResourceKt;
import app.playback13.PlaybackNavHolder;
import app.resources2.StringRes;
import app.vod7.VodManager;

import com.selnolix.model.common.AssetViewedStatus;
import com.selnolix.model.common.Rating;
import com.selnolix.model.common.Stream;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.model.trailer.Trailers;
import com.selnolix.model.vod.Movie;
import com.selnolix.model.vod.VodAsset;
import com.selnolix.v2.vod.catalog.fragments.series.DetailsPresenter.Action;
import com.torrovo.navigation.playback.PlaybackNavArgs;

import R7.VodAssetPlaybackLauncherDialog;
import content.ContentRepository;
import handler.scheduler.AppSchedulers;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import pin.PinDialog;
import service.actions.DisabledActionsService;
import vod.imageref.VodImageRefsKt;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The movie details screen's model: the movie-only counterpart of DetailsPresenter. It resolves
 * the movie (asking for the PIN when none is given), then keeps its trailers, favourite flag,
 * related list, disabled actions and viewed status, and publishes the movie, its ratings and the
 * actions (Play or Continue with StartOver, PlayTrailer, Favorites add/remove, Related).
 */
public final class MovieViewModel extends ActionsViewModel {

    /** The screen; it opens playback through ActionHost.bind and shows messages. */
    public interface Listener extends ActionHost {
        void showMessage(String message);

        void showRelated(VodAsset asset, List<Movie> related, String pinCode);

        void focusItem(ActionItem action);
    }

    /** What the actions depend on besides the movie itself. */
    private static final class Extra {
        final Trailers trailers;
        final boolean favorite;
        final boolean relatedSupported;
        final List<String> disabledActions;
        final List<Movie> related;

        Extra(Trailers trailers, boolean favorite, boolean relatedSupported, List<String> disabledActions, List<Movie> related) {
            this.trailers = trailers;
            this.favorite = favorite;
            this.relatedSupported = relatedSupported;
            this.disabledActions = disabledActions;
            this.related = related;
        }

        Extra withFavorite(boolean isFavorite) {
            return new Extra(trailers, isFavorite, relatedSupported, disabledActions, related);
        }

        Extra withRelated(List<Movie> list) {
            return new Extra(trailers, favorite, relatedSupported, disabledActions, list);
        }
    }

    private WeakReference<Listener> listener = new WeakReference<>(null);
    private Movie movie;
    private String pinCode = "";
    private Extra extra;
    private AssetViewedStatus status;
    /** The running user action; one at a time. */
    private Disposable subscription = Disposables.disposed();
    /** The streams of the last loadMovie call. */
    private CompositeDisposable dataDisposable = new CompositeDisposable();

    public final void setListener(WeakReference<Listener> listener) {
        this.listener = listener;
    }

    /**
     * Cancels the previous load, then resolves the movie and follows its state. With play set, Play
     * is performed once, on the first complete state, from the given position.
     */
    public final void loadMovie(Movie movie, String pinCode, PlaybackEntryPoint entryPoint, boolean play, long position) {
        stop();
        getActionSubject().onNext(entryPoint);
        this.pinCode = pinCode == null ? "" : pinCode;
        this.movie = movie;
        AtomicBoolean firstPlay = new AtomicBoolean(play);
        Object[] lastExtra = new Object[1];
        CompositeDisposable disposables = new CompositeDisposable();
        Observable<Object[]> data = resolveMovie(movie).flatMapObservable(resolved -> {
            Observable<Extra> extras = Observable.combineLatest(
                    VodManager.fetchTrailers(resolved.getId(), this.pinCode).onErrorReturnItem(Trailers.Companion.getEmpty()).toObservable(),
                    VodManager.isFavorite(resolved.getId()).onErrorReturnItem(false).toObservable(),
                    ContentRepository.INSTANCE.isRelatedSupported(resolved, "vod").onErrorReturnItem(false).toObservable(),
                    DisabledActionsService.INSTANCE.getDisabledActions(resolved.getServiceTag().getValue(), resolved.getId(), resolved.getAssetType())
                            .onErrorReturnItem(Collections.emptyList()).toObservable(),
                    (trailers, favorite, related, disabled) -> new Extra((Trailers) trailers, (Boolean) favorite, (Boolean) related,
                            (List<String>) disabled, Collections.emptyList()));
            // The viewed status is read again whenever the service's history changes.
            Observable<Object> statuses = VodManager.getHistoryStreamFor(resolved.getServiceTag()).mergeWith(Observable.just(""))
                    .switchMapMaybe(any -> VodManager.getViewedStatus(resolved).defaultIfEmpty(AssetViewedStatus.EMPTY));
            return Observable.combineLatest(extras, statuses, (e, s) -> new Object[]{resolved, e, s});
        }).observeOn(AppSchedulers.getImmediate());
        disposables.add(data.subscribe(item -> {
            this.movie = (Movie) item[0];
            if (item[1] != lastExtra[0]) {
                lastExtra[0] = item[1];
                this.extra = (Extra) item[1];
            }
            this.status = (AssetViewedStatus) item[2];
            if (firstPlay.compareAndSet(true, false) && performAction(Action.Play, position)) {
                return;
            }
            publishState();
            loadRelated(disposables);
        }, error -> publishState()));
        this.dataDisposable = disposables;
    }

    /** Cancels the running action and the streams of the last load. Safe to call more than once. */
    public final void stop() {
        subscription.dispose();
        dataDisposable.dispose();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        stop();
    }

    /**
     * With a PIN the movie is fetched with it; without one the PIN dialog asks, and the entered
     * PIN is kept for trailers and playback. A failed fetch keeps the given movie.
     */
    private Maybe<Movie> resolveMovie(Movie movie) {
        Maybe maybe;
        if (!pinCode.isEmpty()) {
            maybe = VodManager.fetchVodAssetById(movie.getId(), pinCode);
        } else {
            Listener view = listener.get();
            Maybe pin = PinDialog.requestPin(view != null ? view.getContext() : null)
                    .doOnSuccess(value -> this.pinCode = (String) value);
            maybe = VodManager.fetchVodAssetByIdWithPinPrompt(movie.getId(), pin);
        }
        return maybe.ofType(Movie.class).onErrorReturnItem(movie).defaultIfEmpty(movie);
    }

    /** Fills in the related list once it is loaded, where the service supports related items. */
    private void loadRelated(CompositeDisposable disposables) {
        Extra current = extra;
        Movie target = movie;
        if (current == null || target == null || !current.relatedSupported || !current.related.isEmpty()) {
            return;
        }
        disposables.add(ContentRepository.INSTANCE.getRelated(target, "vod", 1).ofType(Movie.class).toList()
                .observeOn(AppSchedulers.getImmediate())
                .subscribe(list -> {
                    if (extra == current) {
                        extra = current.withRelated((List<Movie>) list);
                        publishState();
                    }
                }, error -> {
                }));
    }

    private void publishState() {
        Movie current = movie;
        if (current == null) {
            return;
        }
        getPrimaryActions().postValue(current);
        List<Rating2> ratings = new ArrayList<>();
        for (Object rating : current.getRatings()) {
            ratings.add(new Rating2(Rating2.RatingType.Rating, (Rating) rating));
        }
        if (current.getAgeRating() > 0) {
            ratings.add(new Rating2(Rating2.RatingType.PgRating, current.getAgeRating()));
        }
        getRatingState().postValue(ratings);
        getTrailerState().postValue(VodImageRefsKt.vodAssetToImageRefWithDefault(current, false, 1, null));
        getSecondaryActions().postValue(buildActions());
        TrailerData trailerData = null;
        if (extra != null && extra.trailers.getAutoPlayTrailer().hasId()) {
            trailerData = new TrailerData(extra.trailers.getAutoPlayTrailer().getId(), pinCode);
        }
        getErrors().postValue(trailerData);
    }

    /**
     * Play (or Continue watching followed by StartOver), PlayTrailer when there is a trailer,
     * Favorites add or remove, then Related if supported; disabled ids are left out.
     */
    private List<ActionItem> buildActions() {
        Movie current = movie;
        if (extra == null || current == null) {
            return Collections.emptyList();
        }
        List<ActionItem> actions = new ArrayList<>();
        if (!current.isAvailable()) {
            actions.add(new PlaceholderAction(Action.Play));
        } else if (status != null && status.isWorthResuming(AssetGroup.Vod)) {
            actions.add(new ActionWrapper(Action.Play, null, ResourceKt.getFormattedString(StringRes.continue_watching, current.getName()),
                    (int) status.getProgress(), status.getPosition(), null, 34, null));
            actions.add(Action.StartOver);
        } else {
            actions.add(Action.Play);
        }
        if (extra.trailers.getFirstTrailer().hasId()) {
            actions.add(Action.PlayTrailer);
        }
        actions.add(extra.favorite ? Action.FavoritesRemove : Action.FavoritesAdd);
        if (extra.relatedSupported) {
            actions.add(!extra.related.isEmpty() ? Action.Related : new PlaceholderAction(Action.Related));
        }
        List<ActionItem> enabled = new ArrayList<>();
        for (ActionItem item : actions) {
            if (!extra.disabledActions.contains(item.getId())) {
                enabled.add(item);
            }
        }
        return enabled;
    }

    /**
     * Returns true when the action was started or handled. Play refuses a movie that is not yet
     * available and says from when; Play, StartOver and the favourite toggle wait for the previous
     * action to end.
     */
    @Override
    public boolean performAction(ActionItem action, Object data) {
        Movie current = movie;
        PlaybackEntryPoint entryPoint = (PlaybackEntryPoint) getActionSubject().getValue();
        if (current == null || !AssetRefKt.hasId(current) || entryPoint == null) {
            return false;
        }
        ActionItem base = action;
        while (base instanceof ActionWrapper) {
            base = ((ActionWrapper) base).getAction();
        }
        Listener view = listener.get();
        if (base == Action.Play || base == Action.StartOver) {
            if (!current.isAvailable()) {
                String date = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH).format(current.getAvailableFrom());
                if (view != null) {
                    view.showMessage(ResourceKt.getFormattedString(StringRes.available_from, date));
                }
                return false;
            }
            if (!subscription.isDisposed() || view == null || view.getContext() == null) {
                return false;
            }
            // A non-negative position passed with the action wins over the action's own position.
            long startPosition;
            if (data instanceof Long && (Long) data >= 0L) {
                startPosition = (Long) data;
            } else if (action.getPosition() != null) {
                startPosition = TimeUnit.SECONDS.toMillis(action.getPosition());
            } else {
                startPosition = -1L;
            }
            view.refresh();
            Context context = view.getContext();
            subscription = VodAssetPlaybackLauncherDialog.Companion
                    .launchWithPinCode(context, current.getId(), entryPoint, pinCode, startPosition)
                    .subscribe(started -> {
                        Listener host = listener.get();
                        if ((Boolean) started) {
                            if (host != null) {
                                host.focusItem(Action.Play);
                            }
                        } else {
                            publishState();
                        }
                    }, error -> publishState());
            return true;
        }
        if (base == Action.PlayTrailer) {
            Stream trailer = extra != null ? extra.trailers.getFirstTrailer() : null;
            if (trailer == null || !trailer.hasId()) {
                return false;
            }
            if (view != null) {
                view.refresh();
                view.bind(new PlaybackNavHolder(new PlaybackNavArgs.Vod.Trailer.Ordinary(current.getId(), trailer.getId(), pinCode)));
            }
            return true;
        }
        if (base == Action.Related) {
            if (extra == null) {
                return false;
            }
            if (view != null) {
                view.showRelated(current, extra.related, pinCode);
            }
            return true;
        }
        if (base == Action.FavoritesAdd || base == Action.FavoritesRemove) {
            Extra currentExtra = extra;
            if (currentExtra == null || !subscription.isDisposed()) {
                return false;
            }
            // The list changes only once the new favourite state is stored.
            boolean target = !currentExtra.favorite;
            subscription = VodManager.setFavorite(current.getId(), target).observeOn(AppSchedulers.getImmediate())
                    .subscribe(() -> {
                        if (extra == currentExtra) {
                            extra = currentExtra.withFavorite(target);
                        }
                        getSecondaryActions().postValue(buildActions());
                    }, error -> {
                    });
            return true;
        }
        return false;
    }
}
