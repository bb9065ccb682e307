/*
 * Presents VOD movie playback with episode navigation. From the movie and PIN code streams it
 * derives the adjacent (previous and next) episodes and the series, keeps them in behavior
 * subjects, and builds the player menu from eight combined streams. observeBackgroundPlayback must
 * run to fill those subjects, and onStop disposes every subscription it holds. Next or previous
 * playback starts on key presses, menu actions or playback end. Each start cancels the earlier
 * request, fetches the stream list, recovers from or reports errors through a callback, and on
 * success picks a stream and navigates to the player.
 */
package app.vod.playback;

import android.content.Context;

import app.playback21.PlaybackAction;
import app.asset2.AssetRefKt;
import app.asset2.AssetType;
import viewmodel.BaseViewModel;
import app.playback.skip.SkipCreditsHandler;
import app.playback13.PlaybackNavHolder;
import app.ext.ContextKt;
import app.ext.ResourceKt;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.BehaviorSubject;
import app.input.keys.KeyAction;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.navigation2.DetailProvider;
import app.playback10.BasePlaybackScreen;
import app.resources2.StringRes;
import handler.scheduler.AppSchedulers;

import com.selnolix.model.common.Stream;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.model.vod.AdjacentEpisodes;
import com.selnolix.model.vod.Episode;
import com.selnolix.model.vod.Movie;
import com.selnolix.model.vod.Series;
import com.selnolix.model.vod.VodAsset;
import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.torrovo.navigation.playback.PlaybackNavArgs;

import java.util.ArrayList;
import java.util.List;

public abstract class PelleLixPresenter extends BasePlaybackScreen implements SkipCreditsHandler.Callback {
   /**
    * Built on the first getMenuItems call; holds the combined menu item stream.
    */
   private final Lazy mainStateLazy = LazyKt.lazy((Function0)(new PelleLixPresenter.MainStateFactory()));
   /**
    * Created on the first getSkipController call, with this presenter as the skip-credits
    * callback.
    */
   private final Lazy navigatorLazy = LazyKt.lazy((Function0)(new PelleLixPresenter.NavigatorFactory()));
   /**
    * Holds the previous episode, pushed by AdjacentEpisodesHandler. playEntryPoint starts whatever
    * it holds, and it resets to Episode.EMPTY when the adjacent-episode subscription is disposed.
    */
   private final BehaviorSubject selectedEpisodeSubject;
   /**
    * The stream-list request of the latest startPlayback call; replaced on each start so at most
    * one request is live.
    */
   private Disposable streamSubscription;
   private Disposable episodeSubscription;
   /**
    * Holds the next episode, exposed through getPlayback; playNextEpisode starts its value, and it
    * resets to Episode.EMPTY together with selectedEpisodeSubject.
    */
   private final BehaviorSubject currentEpisodeSubject;
   /**
    * Adjacent-episode stream built by MovieStreamBuilder on first use and shared by the menu and
    * the background subscription.
    */
   private final Lazy adjacentEpisodesLazy;
   private Disposable seriesSubscription;
   /**
    * Series of the current movie, or Series.EMPTY; onPlayerEvent and notifySeriesSelected act only
    * when it has an id.
    */
   private final BehaviorSubject currentSeriesSubject;
   private final Lazy seriesStreamLazy;
   /**
    * Series stream cast to VodAsset, returned by getVodAssetObservable.
    */
   private final Observable vodAssetStream;
   /**
    * Subscription of the history update for the first non-empty VOD id.
    */
   private Disposable loadSubscription;

   public PelleLixPresenter() {
      // Every subscription field starts as an already disposed handle. This keeps them non-null,
      // so the dispose calls in observeBackgroundPlayback, startPlayback and onStop work before
      // anything has subscribed.
      Disposable disposed = Disposables.disposed();
      Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
      this.streamSubscription = disposed;
      disposed = Disposables.disposed();
      Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
      this.episodeSubscription = disposed;
      // Both episode subjects start with Episode.EMPTY, so getValue returns a value even before
      // any adjacent episodes arrive.
      Episode episode = Episode.EMPTY;
      BehaviorSubject subject = BehaviorSubject.createDefault(episode);
      Intrinsics.checkNotNullExpressionValue(subject, "createDefault(...)");
      this.currentEpisodeSubject = subject;
      subject = BehaviorSubject.createDefault(episode);
      Intrinsics.checkNotNullExpressionValue(subject, "createDefault(...)");
      this.selectedEpisodeSubject = subject;
      this.adjacentEpisodesLazy = LazyKt.lazy((Function0)(new PelleLixPresenter.MovieStreamBuilder()));
      disposed = Disposables.disposed();
      Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
      this.seriesSubscription = disposed;
      subject = BehaviorSubject.createDefault(Series.EMPTY);
      Intrinsics.checkNotNullExpressionValue(subject, "createDefault(...)");
      this.currentSeriesSubject = subject;
      this.seriesStreamLazy = LazyKt.lazy((Function0)(new PelleLixPresenter.SeriesStreamBuilder()));
      // seriesStreamLazy must already be assigned here, because getSeriesStream reads it; building
      // vodAssetStream forces the series stream into existence during construction.
      Observable assetStream = this.getSeriesStream().cast(VodAsset.class);
      Intrinsics.checkNotNullExpressionValue(assetStream, "cast(...)");
      this.vodAssetStream = assetStream;
      disposed = Disposables.disposed();
      Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
      this.loadSubscription = disposed;
   }

   public final BehaviorSubject getSelectedEpisodeSubject() {
      return this.selectedEpisodeSubject;
   }

   protected final BehaviorSubject getCurrentSeriesSubject() {
      return this.currentSeriesSubject;
   }

   protected final Observable getSeriesStream() {
      return (Observable)this.seriesStreamLazy.getValue();
   }

   /**
    * Opens the series player only when the current series and the current movie both have ids. It
    * passes the movie id and the current PIN code, which may be null. Without an attached view
    * nothing happens.
    */
   public final void notifySeriesSelected() {
      Series series = (Series)this.currentSeriesSubject.getValue();
      if (series != null) {
         boolean seriesValid = AssetRefKt.hasId(series);
         VodAsset asset = null;
         if (!seriesValid) {
            series = null;
         }

         if (series != null) {
            VodAsset movie = (Movie)this.getMovieSubject().getValue();
            if (movie != null) {
               if (AssetRefKt.hasId(movie)) {
                  asset = movie;
               }

               if (asset != null) {
                  String pinCode = (String)this.getPinCodeSubject().getValue();
                  PelleLixPresenter.PlaybackHost host = (PelleLixPresenter.PlaybackHost)this.getViewReference().get();
                  if (host != null) {
                     String id = asset.getId();
                     Intrinsics.checkNotNullExpressionValue(id, "<get-id>(...)");
                     host.openSeriesPlayer(series, id, pinCode);
                  }
               }
            }
         }
      }

   }

   @Override
   protected Observable getMenuItems() {
      return (Observable)this.mainStateLazy.getValue();
   }

   /**
    * Plays the next episode with the defaults: a Competed entry point, no fallback, and
    * NextEpisodeErrorHandler for messages.
    */
   public final void playNextEpisode(PlaybackEntryPoint point) {
      this.playNextEpisode(point, false, null);
   }

   public final void playNextEpisode(PlaybackEntryPoint point, boolean fallback, Function1 callback) {
      // The playback subject holds the next episode as set by AdjacentEpisodesHandler; a null
      // value is treated as Episode.EMPTY.
      Episode episode = (Episode)this.getPlayback().getValue();
      if (episode == null) {
         episode = Episode.EMPTY;
      }

      // With no entry point given, for example on playback end, a Competed entry point carrying
      // the episode's service tag is used.
      if (point == null) {
         CmsVodServiceTag tag = episode.getServiceTag();
         Intrinsics.checkNotNullExpressionValue(tag, "getServiceTag(...)");
         point = new PlaybackEntryPoint.Vod.Playback.Competed(tag);
      }

      // Without a callback, NextEpisodeErrorHandler shows either the received message or the
      // next-episode-unavailable text.
      Function1 onError = callback == null ? new PelleLixPresenter.NextEpisodeErrorHandler() : callback;
      Intrinsics.checkNotNull(episode);
      this.startPlayback(episode, point, fallback, onError);
   }

   /**
    * Plays the episode in selectedEpisodeSubject, which is the previous episode, with the default
    * previous-episode message handler.
    */
   public final void playPreviousEpisode(PlaybackEntryPoint entryPoint) {
      Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
      this.playEntryPoint(entryPoint, null);
   }

   /**
    * Starts the episode held in selectedEpisodeSubject with fallback disabled. A null callback
    * becomes PreviousEpisodeErrorHandler, which shows the previous-episode-unavailable text when
    * no message is given.
    */
   public final void playEntryPoint(PlaybackEntryPoint entryPoint, Function1 callback) {
      Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
      Episode episode = (Episode)this.selectedEpisodeSubject.getValue();
      if (episode == null) {
         episode = Episode.EMPTY;
      }

      Function1 onError = callback == null ? new PelleLixPresenter.PreviousEpisodeErrorHandler() : callback;
      Intrinsics.checkNotNull(episode);
      this.startPlayback(episode, entryPoint, false, onError);
   }

   @Override
   protected Observable getVodAssetObservable() {
      return this.vodAssetStream;
   }

   @Override
   public BehaviorSubject getPlayback() {
      return this.currentEpisodeSubject;
   }

   /**
    * Passes a null entry point, so playNextEpisode builds a Competed entry point from the
    * episode's service tag.
    */
   @Override
   public void onPlaybackEnded() {
      this.playNextEpisode((PlaybackEntryPoint)null);
   }

   /**
    * Re-subscribes three background flows, disposing each old subscription first so repeated calls
    * never stack them. The flows are a history update for the first non-empty VOD id, the adjacent
    * episodes that feed both episode subjects, and the series that feeds currentSeriesSubject.
    */
   @Override
   public void observeBackgroundPlayback() {
      super.observeBackgroundPlayback();
      this.loadSubscription.dispose();
      Observable vodIds = this.getVodIdSubject();
      Function1 nonEmptyCheck = NonEmptyTextCheck.INSTANCE;
      Maybe firstVodId = vodIds.filter(id -> isVodIdNotEmpty(nonEmptyCheck, id)).firstElement();
      Function1 loader = StreamRequestMapper.INSTANCE;
      // Only the first non-empty id is used, and a failing history update ends quietly because its
      // error is completed away.
      Disposable load = firstVodId.flatMapCompletable(id -> toLoadCompletable(loader, id)).onErrorComplete().subscribe();
      Intrinsics.checkNotNullExpressionValue(load, "subscribe(...)");
      this.loadSubscription = load;
      // Disposing an earlier adjacent-episode subscription runs its doOnDispose reset, so both
      // episode subjects hold Episode.EMPTY until the new subscription delivers.
      this.episodeSubscription.dispose();
      PelleLixPresenter presenter = this;
      // Whenever this subscription is disposed, by onStop or by the next call, doOnDispose clears
      // both episode subjects so stale neighbours are never started.
      Observable adjacentEpisodes = this.getAdjacentEpisodesStream().observeOn(AppSchedulers.getImmediate()).doOnDispose(() -> resetAdjacentEpisodes(presenter));
      Function1 adjacentHandler = new PelleLixPresenter.AdjacentEpisodesHandler();
      Disposable episodes = adjacentEpisodes.subscribe(value -> applyAdjacentEpisodes(adjacentHandler, value));
      Intrinsics.checkNotNullExpressionValue(episodes, "subscribe(...)");
      this.episodeSubscription = episodes;
      this.seriesSubscription.dispose();
      // Same pattern for the series: disposing the subscription resets currentSeriesSubject to
      // Series.EMPTY.
      Observable seriesStream = this.getSeriesStream().observeOn(AppSchedulers.getImmediate()).doOnDispose(() -> resetSeries(presenter));
      Function1 seriesHandler = new PelleLixPresenter.SeriesHandler();
      Disposable series = seriesStream.subscribe(value -> applySeries(seriesHandler, value));
      Intrinsics.checkNotNullExpressionValue(series, "subscribe(...)");
      this.seriesSubscription = series;
   }

   @Override
   public void playNext() {
      // Mask 1 makes the entry point default to null, so the call becomes playNextEpisode(null,
      // true, PlaybackStartHandler). That means a Competed entry point, and a fallback fetch for
      // errors other than unavailable content. It also means a reset view after a failed or empty
      // start.
      playEpisodeWithDefaults(this, null, true, new PelleLixPresenter.PlaybackStartHandler(), 1, null);
   }

   /**
    * Key events are handled only when the current series has an id, whose service tag builds the
    * entry point. Previous and Next keys start the matching episode before the event goes to the
    * base class. Without such a series, no event is passed on, whatever the key.
    */
   @Override
   public void onPlayerEvent(KeyAction event) {
      Intrinsics.checkNotNullParameter(event, "event");
      VodAsset series = (Series)this.currentSeriesSubject.getValue();
      CmsVodServiceTag tag = null;
      if (series != null) {
         if (!AssetRefKt.hasId(series)) {
            series = null;
         }

         if (series != null) {
            tag = series.getServiceTag();
         }
      }

      if (tag != null) {
         if (event instanceof KeyAction.Previous) {
            this.playPreviousEpisode((PlaybackEntryPoint)(new PlaybackEntryPoint.Vod.Playback.ActionPrevious(tag)));
         } else if (event instanceof KeyAction.Next) {
            this.playNextEpisode((PlaybackEntryPoint)(new PlaybackEntryPoint.Vod.Playback.ActionNext(tag)));
         }

         super.onPlayerEvent(event);
      }
   }

   @Override
   public void onStop(boolean finishing) {
      // Disposing the adjacent-episode and series subscriptions also resets their subjects through
      // doOnDispose. Disposing the stream subscription drops any pending episode start.
      super.onStop(finishing);
      this.loadSubscription.dispose();
      this.seriesSubscription.dispose();
      this.streamSubscription.dispose();
      this.episodeSubscription.dispose();
   }

   protected final Observable getAdjacentEpisodesStream() {
      return (Observable)this.adjacentEpisodesLazy.getValue();
   }

   @Override
   protected SkipCreditsHandler getSkipController() {
      return (SkipCreditsHandler)this.navigatorLazy.getValue();
   }

   /**
    * Requests the stream list for an episode and, on success, opens the player with a matching
    * stream. Nothing happens while the stream subject is empty, because the current stream is
    * needed to choose the new one. A missing PIN code becomes an empty string.
    */
   private final void startPlayback(Episode episode, PlaybackEntryPoint point, boolean fallback, Function1 callback) {
      Stream stream = (Stream)this.getStreamSubject().getValue();
      if (stream != null) {
         String pin = (String)this.getPinCodeSubject().getValue();
         String pinCode = pin == null ? "" : pin;
         // Cancels the earlier request so only the latest start can navigate.
         this.streamSubscription.dispose();
         Maybe episodeMaybe = Maybe.just(episode);
         Function1 availability = EpisodeAvailability.INSTANCE;
         // An episode without an id completes empty here; doOnComplete then calls the callback
         // with null.
         Maybe availableEpisode = episodeMaybe.filter(item -> isEpisodeValid(availability, item));
         Function1 streamRequest = new EpisodeStreamRequest(episode, pinCode);
         Single streams = availableEpisode.flatMapSingle(item -> requestStreams(streamRequest, item));
         Function1 itemsCheck = HasItemsCheck.INSTANCE;
         // An empty stream list also completes empty, so any list handed on has a first element
         // for navigateToPlayback.
         Maybe nonEmptyStreams = streams.filter(item -> hasStreams(itemsCheck, item));
         Function1 recovery = new PlaybackErrorRecovery(fallback, episode);
         // PlaybackErrorRecovery may run the fallback fetch, but it re-emits the original error
         // once that step completes.
         Maybe observed = nonEmptyStreams.onErrorResumeNext((Object error) -> recoverFromError(recovery, error)).observeOn(AppSchedulers.getImmediate());
         Function1 errorHandler = new ErrorMessageHandler(callback);
         // On error, the callback receives either the unavailable-content text or null. On empty
         // completion it receives null. A Maybe's doOnComplete does not fire when a value arrives,
         // so a successful start never calls the callback. onErrorComplete then ends the chain
         // without an error reaching subscribe.
         Maybe handled = observed.doOnError(error -> notifyError(errorHandler, error)).doOnComplete(() -> notifyComplete(callback)).onErrorComplete();
         Function1 resultHandler = new StreamResultHandler(stream, this, episode, pinCode, point);
         // On success, StreamResultHandler passes the list and the stream read above to
         // navigateToPlayback.
         Disposable subscription = handled.subscribe(list -> deliverStreams(resultHandler, list));
         Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
         this.streamSubscription = subscription;
      }

   }

   /**
    * Returns no items for a movie without an id. Otherwise it puts previous and next actions in
    * front of the base player items, each enabled only when the matching adjacent episode has an
    * id. For example, when getPrevious has no id, the previous action is still listed but its flag
    * is false.
    */
   private final List buildMovieMenuItems(Movie movie, AdjacentEpisodes episodes, BasePlaybackScreen.FavoriteData favoriteData, List streams, boolean menu, boolean playbackState, boolean selectedControls, boolean isPlaying) {
      if (!AssetRefKt.hasId(movie)) {
         return CollectionsKt.emptyList();
      } else {
         ArrayList items = new ArrayList<>();
         items.add(new PlaybackAction.PreviousToggleAction.SecondaryPreviousAction(AssetRefKt.hasId(episodes.getPrevious()), this.wrapMenuAction(new PelleLixPresenter.PreviousAction(movie))));
         items.add(new PlaybackAction.NextToggleAction.SecondaryNextAction(AssetRefKt.hasId(episodes.getNext()), this.wrapMenuAction(new PelleLixPresenter.NextAction(movie))));
         items.addAll(super.buildPlayerMenuItems(movie, favoriteData, streams, menu, playbackState, selectedControls, isPlaying));
         return items;
      }
   }

   // The low bits of mask mark which arguments fall back to their defaults.
   public static void playEpisodeWithDefaults(PelleLixPresenter presenter, PlaybackEntryPoint point, boolean fallback, Function1 callback, int mask, Object marker) {
      // Any non-null marker is rejected before defaults are applied.
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: playNextEpisode");
      }

      // Bit 1 replaces the entry point with null and bit 2 replaces fallback with false; the
      // callback is passed as given. With mask 1 from playNext, the point becomes null while
      // fallback stays true.
      presenter.playNextEpisode((mask & 1) != 0 ? null : point, (mask & 2) != 0 ? false : fallback, callback);
   }

   /**
    * Lets MainStateFactory's combiner reach the private menu builder.
    */
   public static final List accessBuildMovieMenuItems(PelleLixPresenter presenter, Movie movie, AdjacentEpisodes episodes, BasePlaybackScreen.FavoriteData favoriteData, List streams, boolean menu, boolean playbackState, boolean selectedControls, boolean isPlaying) {
      return presenter.buildMovieMenuItems(movie, episodes, favoriteData, streams, menu, playbackState, selectedControls, isPlaying);
   }

   /**
    * Supplies the playbackState input of the menu from the base subtitle selection stream.
    */
   public static final Observable getPlaybackStateStream(PelleLixPresenter presenter) {
      return presenter.getSubtitleSelectionStream();
   }

   /**
    * Supplies the streams input of the menu; MainStateFactory uses this subject without distinct
    * filtering.
    */
   public static final BehaviorSubject accessEpisodeSubject(PelleLixPresenter presenter) {
      return presenter.getAvailableStreamsSubject();
   }

   public static final BehaviorSubject accessPinCodeSubject(PelleLixPresenter presenter) {
      return presenter.getPinCodeSubject();
   }

   public static final Observable accessPlayingStateStream(PelleLixPresenter presenter) {
      return presenter.getVideoSelectionStream();
   }

   public static final Observable accessControlsStream(PelleLixPresenter presenter) {
      return presenter.getQualitySelectionStream();
   }

   public static final Observable accessMenuStream(PelleLixPresenter presenter) {
      return presenter.getAudioSelectionStream();
   }

   /**
    * Returns the base movie observable; the menu and both lazy stream builders combine it with
    * other inputs.
    */
   public static final Observable getEpisodeListStream(PelleLixPresenter presenter) {
      return presenter.getMovieObservable();
   }

   /**
    * Entry point for StreamResultHandler, which lives outside this class and cannot reach the
    * private navigateToPlayback.
    */
   public static final void openStreamResult(Stream stream, PelleLixPresenter presenter, Episode episode, String pinCode, PlaybackEntryPoint point, List list) {
      navigateToPlayback(stream, presenter, episode, pinCode, point, list);
   }

   /**
    * These static helpers adapt the Function1 steps to RxJava callbacks, null-checking arguments
    * and casting results.
    */
   private static final boolean isEpisodeValid(Function1 predicate, Object item) {
      Intrinsics.checkNotNullParameter(predicate, "$tmp0");
      Intrinsics.checkNotNullParameter(item, "p0");
      return (Boolean)predicate.invoke(item);
   }

   private static final SingleSource requestStreams(Function1 request, Object item) {
      Intrinsics.checkNotNullParameter(request, "$tmp0");
      Intrinsics.checkNotNullParameter(item, "p0");
      return (SingleSource)request.invoke(item);
   }

   private static final boolean hasStreams(Function1 predicate, Object item) {
      Intrinsics.checkNotNullParameter(predicate, "$tmp0");
      Intrinsics.checkNotNullParameter(item, "p0");
      return (Boolean)predicate.invoke(item);
   }

   private static final MaybeSource recoverFromError(Function1 recovery, Object error) {
      Intrinsics.checkNotNullParameter(recovery, "$tmp0");
      Intrinsics.checkNotNullParameter(error, "p0");
      return (MaybeSource)recovery.invoke(error);
   }

   private static final void notifyError(Function1 handler, Object error) {
      Intrinsics.checkNotNullParameter(handler, "$tmp0");
      handler.invoke(error);
   }

   /**
    * Called only when the Maybe completes without a value; null tells the receiver there is no
    * server message.
    */
   private static final void notifyComplete(Function1 callback) {
      if (callback != null) {
         callback.invoke(null);
      }
   }

   private static final void deliverStreams(Function1 handler, Object list) {
      Intrinsics.checkNotNullParameter(handler, "$tmp0");
      handler.invoke(list);
   }

   // Picks the stream matching the current one and opens the player for the episode.
   private static final void navigateToPlayback(Stream stream, PelleLixPresenter presenter, Episode episode, String pinCode, PlaybackEntryPoint point, List list) {
      Stream selected;
      // A Dynamic current stream first looks for a stream with the same name and falls back to the
      // nearest quality. Any other quality goes straight to the nearest quality. For example, a
      // Dynamic stream whose name is absent from the list tries findNearestQuality with Dynamic
      // next.
      if (stream.getQuality() == Stream.StreamQuality.Dynamic) {
         Stream.Companion companion = Stream.Companion;
         selected = companion.findByName(stream.getName(), list);
         if (selected == null) {
            selected = companion.findNearestQuality(stream.getQuality(), list, false);
         }
      } else {
         selected = Stream.Companion.findNearestQuality(stream.getQuality(), list, false);
      }

      // If neither search matches, the first stream is used. The list is non-empty because
      // HasItemsCheck filtered out empty lists earlier.
      if (selected == null) {
         selected = (Stream)CollectionsKt.first(list);
      }

      // Navigation needs an attached view, its context and an activity component found from that
      // context. If any of them is missing, the result is discarded.
      BaseViewModel.PlaybackView view = (PelleLixPresenter.PlaybackHost)presenter.getViewReference().get();
      if (view != null) {
         Context context = view.getContext();
         if (context != null) {
            DetailProvider navigator = ContextKt.findActivityComponent(context);
            if (navigator != null) {
               String id = episode.getId();
               String streamId = selected.getId();
               AssetType type = episode.getAssetType();
               CmsVodServiceTag tag = episode.getServiceTag();
               Intrinsics.checkNotNull(id);
               Intrinsics.checkNotNull(type);
               Intrinsics.checkNotNull(tag);
               // Playback starts at position 0 and carries the entry point and the whole stream
               // list.
               PlaybackNavArgs.Vod.Asset asset = new PlaybackNavArgs.Vod.Asset(id, streamId, pinCode, 0L, point, type, tag, list);
               navigator.navigate(new PlaybackNavHolder(asset));
            }
         }
      }
   }

   private static final boolean isVodIdNotEmpty(Function1 predicate, Object id) {
      Intrinsics.checkNotNullParameter(predicate, "$tmp0");
      Intrinsics.checkNotNullParameter(id, "p0");
      return (Boolean)predicate.invoke(id);
   }

   private static final CompletableSource toLoadCompletable(Function1 loader, Object id) {
      Intrinsics.checkNotNullParameter(loader, "$tmp0");
      Intrinsics.checkNotNullParameter(id, "p0");
      return (CompletableSource)loader.invoke(id);
   }

   private static final void resetAdjacentEpisodes(PelleLixPresenter presenter) {
      Intrinsics.checkNotNullParameter(presenter, "this$0");
      BehaviorSubject selected = presenter.selectedEpisodeSubject;
      Episode episode = Episode.EMPTY;
      selected.onNext(episode);
      presenter.getPlayback().onNext(episode);
   }

   private static final void applyAdjacentEpisodes(Function1 handler, Object episodes) {
      Intrinsics.checkNotNullParameter(handler, "$tmp0");
      handler.invoke(episodes);
   }

   private static final void resetSeries(PelleLixPresenter presenter) {
      Intrinsics.checkNotNullParameter(presenter, "this$0");
      presenter.currentSeriesSubject.onNext(Series.EMPTY);
   }

   private static final void applySeries(Function1 handler, Object series) {
      Intrinsics.checkNotNullParameter(handler, "$tmp0");
      handler.invoke(series);
   }

   /**
    * View contract for this presenter; openSeriesPlayer receives the series, the movie id and the
    * PIN code from notifySeriesSelected.
    */
   public interface PlaybackHost extends BasePlaybackScreen.PlaybackListener {
      void openSeriesPlayer(Series series, String assetId, String pinCode);
   }

   private final class NavigatorFactory extends Lambda implements Function0 {
      NavigatorFactory() {
         super(0);
      }

      @Override
      public final SkipCreditsHandler invoke() {
         return new SkipCreditsHandler(PelleLixPresenter.this);
      }
   }

   private final class MainStateFactory extends Lambda implements Function0 {
      MainStateFactory() {
         super(0);
      }

      /**
       * combineLatest emits only after all eight inputs have emitted, then rebuilds the menu on
       * any change. distinctUntilChanged on seven of the inputs skips rebuilds for repeated
       * values. The streams subject is combined as is.
       */
      @Override
      public final Observable invoke() {
         Observable movieStream = getEpisodeListStream(PelleLixPresenter.this).distinctUntilChanged();
         Observable adjacentStream = PelleLixPresenter.this.getAdjacentEpisodesStream().distinctUntilChanged();
         Observable streamsState = PelleLixPresenter.this.getFavoriteDataObservable().distinctUntilChanged();
         BehaviorSubject episodeSubject = accessEpisodeSubject(PelleLixPresenter.this);
         Observable menuStream = accessMenuStream(PelleLixPresenter.this).distinctUntilChanged();
         Observable playbackStateStream = getPlaybackStateStream(PelleLixPresenter.this).distinctUntilChanged();
         Observable controlsStream = accessControlsStream(PelleLixPresenter.this).distinctUntilChanged();
         Observable playingStateStream = accessPlayingStateStream(PelleLixPresenter.this).distinctUntilChanged();
         PelleLixPresenter presenter = PelleLixPresenter.this;
         return Observable.combineLatest(movieStream, adjacentStream, streamsState, episodeSubject, menuStream, playbackStateStream, controlsStream, playingStateStream,
               (movie, episodes, favoriteData, streams, menu, playbackState, selectedControls, isPlaying) -> accessBuildMovieMenuItems(presenter, (Movie)movie,
                     (AdjacentEpisodes)episodes, (BasePlaybackScreen.FavoriteData)favoriteData, (List)streams, (Boolean)menu, (Boolean)playbackState,
                     (Boolean)selectedControls, (Boolean)isPlaying));
      }
   }

   private final class MovieStreamBuilder extends Lambda implements Function0 {
      public MovieStreamBuilder() {
         super(0);
      }

      private static final Pair pairWithPin(Movie data, String pinCode) {
         Intrinsics.checkNotNullParameter(data, "data");
         Intrinsics.checkNotNullParameter(pinCode, "pinCode");
         return TuplesKt.to(data, pinCode);
      }

      private static final MaybeSource applyMapper(Function1 mapper, Object pair) {
         Intrinsics.checkNotNullParameter(mapper, "$tmp0");
         Intrinsics.checkNotNullParameter(pair, "p0");
         return (MaybeSource)mapper.invoke(pair);
      }

      /**
       * Pairs each movie with the latest PIN code and maps the pair to its adjacent episodes.
       * switchMapMaybe drops the request for an older pair when a new one arrives.
       * replay(1).refCount() shares one upstream between the menu and the background subscription,
       * replays the last value to late subscribers, and disconnects when the last subscriber
       * leaves.
       */
      @Override
      public final Observable invoke() {
         Observable moviesWithPin = Observable.combineLatest(getEpisodeListStream(PelleLixPresenter.this), accessPinCodeSubject(PelleLixPresenter.this),
               (movie, pinCode) -> pairWithPin((Movie)movie, (String)pinCode));
         Function1 mapper = MovieWithPinMapper.INSTANCE;
         return moviesWithPin.switchMapMaybe(pair -> applyMapper(mapper, pair)).replay(1).refCount();
      }
   }

   private final class SeriesStreamBuilder extends Lambda implements Function0 {
      public SeriesStreamBuilder() {
         super(0);
      }

      private static final Pair pairToSeries(Movie data, String pinCode) {
         Intrinsics.checkNotNullParameter(data, "data");
         Intrinsics.checkNotNullParameter(pinCode, "pinCode");
         return TuplesKt.to(data, pinCode);
      }

      private static final MaybeSource applyMapper(Function1 mapper, Object pair) {
         Intrinsics.checkNotNullParameter(mapper, "$tmp0");
         Intrinsics.checkNotNullParameter(pair, "p0");
         return (MaybeSource)mapper.invoke(pair);
      }

      /**
       * Same pairing, switching and sharing as MovieStreamBuilder, but each pair is mapped to the
       * movie's series through SeriesSelectionMapper.
       */
      @Override
      public final Observable invoke() {
         Observable stream = Observable.combineLatest(getEpisodeListStream(PelleLixPresenter.this), accessPinCodeSubject(PelleLixPresenter.this),
               (movie, pinCode) -> pairToSeries((Movie)movie, (String)pinCode));
         Function1 mapper = SeriesSelectionMapper.INSTANCE;
         return stream.switchMapMaybe(pair -> applyMapper(mapper, pair)).replay(1).refCount();
      }
   }

   private final class PreviousAction extends Lambda implements Function1 {
      final Movie movie;

      PreviousAction(Movie movie) {
         super(1);
         this.movie = movie;
      }

      /**
       * Menu action that plays the previous episode with an ActionPrevious entry point tagged with
       * the movie's service tag.
       */
      public final void onSelected(PlaybackAction it) {
         Intrinsics.checkNotNullParameter(it, "it");
         PelleLixPresenter presenter = PelleLixPresenter.this;
         CmsVodServiceTag tag = this.movie.getServiceTag();
         Intrinsics.checkNotNullExpressionValue(tag, "getServiceTag(...)");
         presenter.playPreviousEpisode((PlaybackEntryPoint)(new PlaybackEntryPoint.Vod.Playback.ActionPrevious(tag)));
      }

      @Override
      public Object invoke(Object action) {
         this.onSelected((PlaybackAction)action);
         return Unit.INSTANCE;
      }
   }

   private final class NextAction extends Lambda implements Function1 {
      final Movie movie;

      NextAction(Movie movie) {
         super(1);
         this.movie = movie;
      }

      /**
       * Menu action that plays the next episode with an ActionNext entry point tagged with the
       * movie's service tag.
       */
      public final void onSelected(PlaybackAction it) {
         Intrinsics.checkNotNullParameter(it, "it");
         PelleLixPresenter presenter = PelleLixPresenter.this;
         CmsVodServiceTag tag = this.movie.getServiceTag();
         Intrinsics.checkNotNullExpressionValue(tag, "getServiceTag(...)");
         presenter.playNextEpisode((PlaybackEntryPoint)(new PlaybackEntryPoint.Vod.Playback.ActionNext(tag)));
      }

      @Override
      public Object invoke(Object action) {
         this.onSelected((PlaybackAction)action);
         return Unit.INSTANCE;
      }
   }

   private final class AdjacentEpisodesHandler extends Lambda implements Function1 {
      AdjacentEpisodesHandler() {
         super(1);
      }

      /**
       * The previous episode goes to selectedEpisodeSubject and the next to the playback subject,
       * which are where playEntryPoint and playNextEpisode read them.
       */
      public final void handleEpisodes(AdjacentEpisodes episodes) {
         PelleLixPresenter.this.getSelectedEpisodeSubject().onNext(episodes.getPrevious());
         PelleLixPresenter.this.getPlayback().onNext(episodes.getNext());
      }

      @Override
      public Object invoke(Object episodes) {
         this.handleEpisodes((AdjacentEpisodes)episodes);
         return Unit.INSTANCE;
      }
   }

   private final class SeriesHandler extends Lambda implements Function1 {
      SeriesHandler() {
         super(1);
      }

      /**
       * Publishes every series the stream emits, including Series.EMPTY after a failed or skipped
       * lookup.
       */
      public final void handleSeries(Series series) {
         PelleLixPresenter.this.getCurrentSeriesSubject().onNext(series);
      }

      @Override
      public Object invoke(Object series) {
         this.handleSeries((Series)series);
         return Unit.INSTANCE;
      }
   }

   private final class NextEpisodeErrorHandler extends Lambda implements Function1 {
      NextEpisodeErrorHandler() {
         super(1);
      }

      /**
       * A null or empty message is replaced by the next-episode-unavailable text; nothing is shown
       * without an attached view.
       */
      public final void handleMessage(String message) {
         PelleLixPresenter.PlaybackHost host = (PelleLixPresenter.PlaybackHost)PelleLixPresenter.this.getViewReference().get();
         if (host != null) {
            if (message == null || message.length() == 0) {
               message = ResourceKt.getString(StringRes.nextEpisodeUnavailable);
            }

            Intrinsics.checkNotNull(message);
            BaseViewModel.PlaybackView.DefaultImpls.showMessage(host, message, null, 2, null);
         }
      }

      @Override
      public Object invoke(Object message) {
         this.handleMessage((String)message);
         return Unit.INSTANCE;
      }
   }

   private final class PreviousEpisodeErrorHandler extends Lambda implements Function1 {
      PreviousEpisodeErrorHandler() {
         super(1);
      }

      /**
       * A null or empty message is replaced by the previous-episode-unavailable text; nothing is
       * shown without an attached view.
       */
      public final void handleMessage(String message) {
         PelleLixPresenter.PlaybackHost host = (PelleLixPresenter.PlaybackHost)PelleLixPresenter.this.getViewReference().get();
         if (host != null) {
            if (message == null || message.length() == 0) {
               message = ResourceKt.getString(StringRes.previousEpisodeUnavailable);
            }

            Intrinsics.checkNotNull(message);
            BaseViewModel.PlaybackView.DefaultImpls.showMessage(host, message, null, 2, null);
         }
      }

      @Override
      public Object invoke(Object message) {
         this.handleMessage((String)message);
         return Unit.INSTANCE;
      }
   }

   private final class PlaybackStartHandler extends Lambda implements Function1 {
      PlaybackStartHandler() {
         super(1);
      }

      /**
       * Shows only a non-empty message, then resets the view whether or not a message came.
       * Through playNext, a failed or empty next-episode start therefore always leaves the player
       * view reset.
       */
      public final void handleMessage(String message) {
         if (message != null) {
            if (message.length() <= 0) {
               message = null;
            }

            if (message != null) {
               PelleLixPresenter.PlaybackHost host = (PelleLixPresenter.PlaybackHost)PelleLixPresenter.this.getViewReference().get();
               if (host != null) {
                  Intrinsics.checkNotNull(host);
                  BaseViewModel.PlaybackView.DefaultImpls.showMessage(host, message, null, 2, null);
               }
            }
         }

         BasePlaybackScreen.PlaybackListener view = (PelleLixPresenter.PlaybackHost)PelleLixPresenter.this.getViewReference().get();
         if (view != null) {
            view.resetView();
         }

      }

      @Override
      public Object invoke(Object message) {
         this.handleMessage((String)message);
         return Unit.INSTANCE;
      }
   }
}
