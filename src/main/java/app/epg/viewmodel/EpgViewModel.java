/*
 * Holds the EPG screen's state: it loads EPG data for a program id or for the selected channel,
 * exposes it as streams and a loading flag, and drives a player held only through a weak
 * PlaybackController reference. showEpg and reloadCurrentChannel each emit on channelRelay, which
 * restarts the replayed epgStream, then run their own one-shot load with a 90-second timeout whose
 * result plays, pauses or stops the player. The list kind and the last recorded playing state
 * persist in preferences. An EPG invalidation arms forceNextPlay, so the next playChannel with a
 * live player forces playback.
 */
package app.epg.viewmodel;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.MaybeSource;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.common.MainExecutor;
import app.epg.EpgManager;
import app.epg12.EpgListKind;
import android.content.Context;
import app.ext.ContextKt;
import app.prefs.InMemoryPreference;
import app.prefs.PreferenceHelper;
import app.prefs.PreferenceObservable;
import app.prefs.ValueMapper;
import app.remote3.DigitCodeController;
import app.stripe5.StripeConfigProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;

import handler.scheduler.AppSchedulers;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.subjects.PublishSubject;

public final class EpgViewModel extends ViewModel {
   private final SharedPreferences preferences;
   /**
    * Boolean closed_on_epg flag, false when unset; updateClosedOnEpg writes it, and showEpg reads
    * it when opened with an empty id and playAfter false.
    */
   private final InMemoryPreference closedOnEpg;
   /**
    * Stored as the enum name under content_type and read back through ContentTypeParser, so the
    * value is Ordinary when nothing is stored.
    */
   private final InMemoryPreference contentType;
   /**
    * Armed by onEpgInvalidated and cleared by the next playChannel that finds a live controller,
    * which then passes true as the forced flag.
    */
   private final AtomicBoolean forceNextPlay;
   /**
    * In this class only onEpgInvalidated pushes to it, always with an empty string.
    */
   private final PublishSubject queryRelay;
   private final Observable queryStream;
   /**
    * Written only with postValue, so updates reach observers later on the main thread; loading
    * exposes the same object as read-only LiveData.
    */
   private final MutableLiveData loadingState;
   private final LiveData loading;
   /**
    * showEpg and reloadCurrentChannel each push an empty string here, and each push restarts the
    * epgStream load.
    */
   private final PublishSubject channelRelay;
   private final Observable channelStream;
   private final Observable epgStream;
   private final DigitCodeController keyHandler;
   /**
    * Holds the one-shot loads started by showEpg and reloadCurrentChannel until onCleared disposes
    * them.
    */
   private final CompositeDisposable disposables;
   private final Disposable initDisposable;
   /**
    * Weak so the view model does not keep the player alive; every use checks both the reference
    * and its target, and with no live player, play and pause return false and stop does nothing.
    */
   private WeakReference playerRef;

   public EpgViewModel() {
      // The closed_on_epg and content_type keys both live in this "channel_list" file.
      this.preferences = ContextKt.getApp().getSharedPreferences("channel_list", Context.MODE_PRIVATE);
      Intrinsics.checkNotNullExpressionValue(this.preferences, "prefs");
      // closed_on_epg reads as false until something is written.
      this.closedOnEpg = new InMemoryPreference(new PreferenceObservable.BooleanPref(this.preferences, "closed_on_epg", false, null, 8, null));
      Intrinsics.checkNotNullExpressionValue(this.preferences, "prefs");
      EpgListKind defaultKind = EpgListKind.Ordinary;
      Function1 parser = ContentTypeParser.INSTANCE;
      Function1 namer = ContentTypeNamer.INSTANCE;
      // The parser maps stored text to a kind and the namer maps a kind back to text; Ordinary is
      // the default kind.
      this.contentType = new InMemoryPreference(new PreferenceObservable.MappedStringPref(this.preferences, "content_type", defaultKind, new ValueMapper(parser, namer), null, 16, null));
      // Starts false, so a play is forced only through firstPlay until the first invalidation.
      this.forceNextPlay = new AtomicBoolean(false);
      PublishSubject createdQueryRelay = PublishSubject.create();
      Intrinsics.checkNotNullExpressionValue(createdQueryRelay, "create(...)");
      this.queryRelay = createdQueryRelay;
      // hide() hands out a plain Observable, so subscribers cannot push into the relay.
      Observable hiddenQuery = this.queryRelay.hide();
      Intrinsics.checkNotNullExpressionValue(hiddenQuery, "hide(...)");
      this.queryStream = hiddenQuery;
      this.loadingState = new MutableLiveData();
      this.loading = this.loadingState;
      PublishSubject createdChannelRelay = PublishSubject.create();
      Intrinsics.checkNotNullExpressionValue(createdChannelRelay, "create(...)");
      this.channelRelay = createdChannelRelay;
      Observable hiddenChannel = this.channelRelay.hide();
      Intrinsics.checkNotNullExpressionValue(hiddenChannel, "hide(...)");
      this.channelStream = hiddenChannel;
      // Every item pushed on channelRelay starts a new loadEpgData, and the player-stopping
      // callback is attached to that load.
      Observable sharedEpg = this.channelStream.mergeWith(Observable.just("")).switchMapMaybe(it -> loadEpgDataOrStop(this, it)).replay(1).autoConnect();
      Intrinsics.checkNotNullExpressionValue(sharedEpg, "autoConnect(...)");
      // Because of mergeWith(Observable.just("")), the first subscriber triggers a load for the
      // selected channel before any channelRelay push. switchMapMaybe drops a load still running
      // when a newer item arrives. replay(1).autoConnect() shares one upstream, starting it on the
      // first subscriber and giving each later one the last EpgData.
      this.epgStream = sharedEpg;
      this.keyHandler = new DigitCodeController();
      this.disposables = new CompositeDisposable();
      // Each invalidation arms forceNextPlay and emits an empty query; the subscription lasts
      // until onCleared.
      this.initDisposable = EpgManager.getEpgInvalidated().observeOn(AppSchedulers.getImmediate()).subscribe(it -> onEpgInvalidated(this, it));
      StripeConfigProvider.instance.disposeTracking();
   }

   /**
    * Runs when the selected-channel lookup in currentChannelMaybe ends with no value or with an
    * error.
    */
   private static final void stopPlayerWithoutChannel(EpgViewModel viewModel) {
      Intrinsics.checkNotNullParameter(viewModel, "this$0");
      viewModel.stopPlayer();
   }

   /**
    * onErrorComplete turns a failing load into completion, so one error stops the player instead
    * of ending epgStream. doOnComplete fires only when the Maybe ends without a value, never after
    * a success.
    */
   private static final MaybeSource loadEpgDataOrStop(EpgViewModel viewModel, Object it) {
      Intrinsics.checkNotNullParameter(viewModel, "this$0");
      Intrinsics.checkNotNullParameter(it, "it");
      return viewModel.loadEpgData((String) it).onErrorComplete().doOnComplete(() -> stopPlayerWithoutEpg(viewModel));
   }

   private static final void stopPlayerWithoutEpg(EpgViewModel viewModel) {
      Intrinsics.checkNotNullParameter(viewModel, "this$0");
      viewModel.stopPlayer();
   }

   /**
    * Backed by the content_type preference, so the kind persists in the channel_list file between
    * runs.
    */
   public final EpgListKind getContentType() {
      return (EpgListKind)PreferenceHelper.instance.getValue(this.contentType);
   }

   public final void setContentType(EpgListKind value) {
      Intrinsics.checkNotNullParameter(value, "value");
      PreferenceHelper.instance.writeValue(this.contentType, value);
   }

   /**
    * An empty id gives the selected channel wrapped as EpgData(sel, sel, null), or no value at all
    * if nothing is selected. Any other id fetches that asset, keeps it only if visible, and pairs
    * it with its own channel and the selected channel. If any step there yields nothing, the
    * result is the empty EpgData rather than completion. Example: the id of a stubbed asset yields
    * EpgData.Companion.getEmpty().
    */
   private final Maybe loadEpgData(String epgId) {
      Maybe result;
      String checkMessage;
      // The empty id is what the initial just("") and every channelRelay push carry into this
      // method.
      if (epgId.length() == 0) {
         Maybe currentChannel = this.currentChannelMaybe();
         Function1 toEpgData = ChannelToEpgData.INSTANCE;
         result = currentChannel.map(o -> mapToEpgData(toEpgData, o));
         checkMessage = "map(...)";
      } else {
         Maybe epg = EpgManager.fetchEpgById(epgId);
         Function1 visibleFlag = AssetVisibilitySelector.INSTANCE;
         Maybe visibleEpg = epg.filter(o -> testVisible(visibleFlag, o));
         // Function object used in flatMap: for a visible asset it fetches the asset's channel and
         // zips it with the selected channel.
         final class EpgCombiner extends Lambda implements Function1 {
            EpgCombiner() {
               super(1);
            }

            public static EpgData zipChannels(EpgAsset asset, EpgChannel channel, EpgChannel currentChannel) {
               return buildEpgData(asset, channel, currentChannel);
            }

            private static final boolean testAvailable(Function1 function, Object value) {
               Intrinsics.checkNotNullParameter(function, "$tmp0");
               Intrinsics.checkNotNullParameter(value, "p0");
               return (Boolean)function.invoke(value);
            }

            /**
             * The selected channel goes first, as currentChannel, and the asset's own channel
             * second, as channel.
             */
            private static final EpgData buildEpgData(EpgAsset asset, EpgChannel channel, EpgChannel currentChannel) {
               Intrinsics.checkNotNullParameter(asset, "$asset");
               Intrinsics.checkNotNullParameter(channel, "channel");
               Intrinsics.checkNotNullParameter(currentChannel, "currentChannel");
               return new EpgData(currentChannel, channel, asset);
            }

            @Override
            public Object invoke(Object o) {
               return this.combineWithCurrent((EpgAsset)o);
            }

            public final MaybeSource combineWithCurrent(EpgAsset asset) {
               Intrinsics.checkNotNullParameter(asset, "asset");
               Maybe channelMaybe = EpgManager.fetchChannelById(asset.getChannelId());
               Function1 availability = ChannelAvailabilitySelector.INSTANCE;
               // Maybe.zip yields a value only when both sources succeed, so a channel without an
               // asset id or a missing selection completes empty; the defaultIfEmpty below then
               // substitutes the empty EpgData.
               return Maybe.zip(channelMaybe.filter(o -> testAvailable(availability, o)), EpgViewModel.this.currentChannelMaybe(),
                     (channel, currentChannel) -> zipChannels(asset, (EpgChannel)channel, (EpgChannel)currentChannel));
            }
         }

         Function1 combiner = new EpgCombiner();
         // Because of defaultIfEmpty, the callers' doOnComplete stop handlers run on this path
         // only after an error; a missing selection still stops the player through
         // currentChannelMaybe.
         result = visibleEpg.flatMap(o -> combineWithChannels(combiner, o)).defaultIfEmpty(EpgData.Companion.getEmpty());
         checkMessage = "defaultIfEmpty(...)";
      }

      Intrinsics.checkNotNullExpressionValue(result, checkMessage);
      return result;
   }

   /**
    * Takes only the first selected channel, then completes. An error or an empty source completes
    * without a value and schedules a player stop, so every subscriber stops the player when
    * nothing is selected, on top of its own completion handler.
    */
   public final Maybe currentChannelMaybe() {
      Maybe selected = EpgManager.getSelectedChannel().firstElement().onErrorComplete().doOnComplete(() -> stopPlayerWithoutChannel(this));
      Intrinsics.checkNotNullExpressionValue(selected, "doOnComplete(...)");
      return selected;
   }

   /**
    * These three helpers adapt the Function1 singletons to RxJava callbacks, casting each result
    * to the type the operator needs.
    */
   private static final EpgData mapToEpgData(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      Intrinsics.checkNotNullParameter(value, "p0");
      return (EpgData)function.invoke(value);
   }

   private static final boolean testVisible(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      Intrinsics.checkNotNullParameter(value, "p0");
      return (Boolean)function.invoke(value);
   }

   private static final MaybeSource combineWithChannels(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      Intrinsics.checkNotNullParameter(value, "p0");
      return (MaybeSource)function.invoke(value);
   }

   /**
    * Does not reload epgStream itself, since that pipeline listens to channelRelay, not
    * queryRelay.
    */
   private static final void onEpgInvalidated(EpgViewModel viewModel, Object it) {
      Intrinsics.checkNotNullParameter(viewModel, "this$0");
      viewModel.forceNextPlay.set(true);
      viewModel.queryRelay.onNext("");
   }

   private static final void showEpgStartLoading(Function1 function, Object o) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      function.invoke(o);
   }

   /**
    * Called from doFinally, so loading goes false on success, empty completion, error, timeout or
    * disposal.
    */
   private static final void showEpgEndLoading(EpgViewModel viewModel) {
      Intrinsics.checkNotNullParameter(viewModel, "this$0");
      viewModel.loadingState.postValue(Boolean.FALSE);
   }

   private static final void showEpgConsume(Function1 function, Object o) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      function.invoke(o);
   }

   /**
    * Reached when the showEpg load completes with no EpgData, including after an error or timeout.
    */
   private static final void showEpgStopPlayer(EpgViewModel viewModel) {
      Intrinsics.checkNotNullParameter(viewModel, "this$0");
      viewModel.stopPlayer();
   }

   /**
    * Runs through MainExecutor; does nothing when no reference is set or the player has been
    * collected.
    */
   private static final void stopPlayerNow(EpgViewModel viewModel) {
      Intrinsics.checkNotNullParameter(viewModel, "this$0");
      Reference reference = viewModel.playerRef;
      if (reference != null) {
         PlaybackController controller = (PlaybackController)reference.get();
         if (controller != null) {
            controller.stop();
         }
      }
   }

   /**
    * Same as showEpgEndLoading, for the reloadCurrentChannel load.
    */
   private static final void reloadEndLoading(EpgViewModel viewModel) {
      Intrinsics.checkNotNullParameter(viewModel, "this$0");
      viewModel.loadingState.postValue(Boolean.FALSE);
   }

   private static final void reloadConsume(Function1 function, Object o) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      function.invoke(o);
   }

   /**
    * Reached when the reload finds no selected channel, fails or times out.
    */
   private static final void reloadStopPlayer(EpgViewModel viewModel) {
      Intrinsics.checkNotNullParameter(viewModel, "this$0");
      viewModel.stopPlayer();
   }

   private static final void reloadStartLoading(Function1 function, Object o) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      function.invoke(o);
   }

   public final Observable getEpgStream() {
      return this.epgStream;
   }

   public final Observable getQueryStream() {
      return this.queryStream;
   }

   public final Observable getChannelStream() {
      return this.channelStream;
   }

   public final LiveData<Boolean> getLoading() {
      return this.loading;
   }

   public final WeakReference getPlayerRef() {
      return this.playerRef;
   }

   public final boolean handleKeyEvent(KeyEvent event) {
      Intrinsics.checkNotNullParameter(event, "event");
      return this.keyHandler.onKeyEvent(event);
   }

   /**
    * Optionally stores a new list kind, restarts epgStream through channelRelay, then runs its own
    * timed load of epgId and hands the result to EpgDataConsumer. A null contentType leaves the
    * stored kind unchanged.
    */
   public final void showEpg(boolean closed, boolean playAfter, String epgId, EpgListKind contentType) {
      Intrinsics.checkNotNullParameter(epgId, "epgId");
      if (contentType != null) {
         this.setContentType(contentType);
      }

      this.channelRelay.onNext("");
      // closed means no playback; a non-empty epgId means play; an empty id with playAfter means
      // play; an empty id without playAfter uses the stored closed_on_epg flag. Example:
      // showEpg(false, false, "", null) plays only if the player was playing at the last
      // updateClosedOnEpg.
      boolean shouldPlay = false;
      if (!closed) {
         if (epgId.length() > 0) {
            shouldPlay = true;
         } else if (!playAfter) {
            shouldPlay = (Boolean)PreferenceHelper.instance.getValue(this.closedOnEpg);
         } else {
            shouldPlay = true;
         }
      }

      CompositeDisposable subscriptions = this.disposables;
      // With no result within 90 seconds the request fails with a timeout, which the
      // onErrorComplete below turns into completion, and that completion stops the player.
      Maybe request = this.loadEpgData(epgId).timeout(90L, TimeUnit.SECONDS, AppSchedulers.getImmediate()).observeOn(AppSchedulers.getImmediate());
      final class LoadingOnStart extends Lambda implements Function1 {
         LoadingOnStart() {
            super(1);
         }

         @Override
         public Object invoke(Object o) {
            this.showLoading((Disposable)o);
            return Unit.INSTANCE;
         }

         public final void showLoading(Disposable disposable) {
            EpgViewModel.this.loadingState.postValue(Boolean.TRUE);
         }
      }

      Function1 onStart = new LoadingOnStart();
      // Loading turns true when the request is subscribed and false through showEpgEndLoading.
      Maybe guarded = request.doOnSubscribe(o -> showEpgStartLoading(onStart, o)).doFinally(() -> showEpgEndLoading(this)).onErrorComplete();
      // shouldPlay is captured now, so a later closed_on_epg write does not change what this load
      // does.
      Function1 onEpgData = new EpgDataConsumer(shouldPlay, this);
      // A success goes to EpgDataConsumer; completion without a value (nothing selected on the
      // empty-id path, an error or a timeout) stops the player.
      subscriptions.add(guarded.doOnSuccess(o -> showEpgConsume(onEpgData, o)).doOnComplete(() -> showEpgStopPlayer(this)).subscribe());
   }

   public final void stopPlayer() {
      // The stop goes through MainExecutor, while pausePlayer and playChannel call the controller
      // directly on the caller's thread.
      MainExecutor.instance.execute(() -> stopPlayerNow(this));
   }

   /**
    * Returns true only when a live controller was found and paused.
    */
   public final boolean pausePlayer() {
      Reference reference = this.playerRef;
      PlaybackController controller;
      Unit result;
      if (reference != null && (controller = (PlaybackController)reference.get()) != null) {
         controller.pause();
         result = Unit.INSTANCE;
      } else {
         result = null;
      }

      return result != null;
   }

   /**
    * Each set mask bit replaces one argument with its default: 2 sets asset to null, 4 closeEpg, 8
    * applyLanguagePreference and 16 firstPlay to false. Example: reloadCurrentChannel passes mask
    * 2, so only asset is reset and its true flags stay.
    */
   public static boolean playChannel$default(EpgViewModel viewModel, EpgChannel channel, EpgAsset asset, boolean closeEpg, boolean applyLanguagePreference, boolean firstPlay, int mask, Object marker) {
      if ((mask & 2) != 0) {
         asset = null;
      }

      if ((mask & 4) != 0) {
         closeEpg = false;
      }

      if ((mask & 8) != 0) {
         applyLanguagePreference = false;
      }

      if ((mask & 16) != 0) {
         firstPlay = false;
      }

      return viewModel.playChannel(channel, asset, closeEpg, applyLanguagePreference, firstPlay);
   }

   /**
    * Returns false when no live controller exists, otherwise true once play has been called.
    */
   public final boolean playChannel(EpgChannel channel, EpgAsset asset, boolean closeEpg, boolean applyLanguagePreference, boolean firstPlay) {
      Intrinsics.checkNotNullParameter(channel, "channel");
      Reference reference = this.playerRef;
      boolean played = true;
      PlaybackController controller;
      Unit result;
      if (reference != null && (controller = (PlaybackController)reference.get()) != null) {
         boolean forced;
         // forceNextPlay is read and cleared only when a controller exists, so an invalidation
         // while no player is attached still forces the first later play, and one invalidation
         // forces at most one play.
         if (!this.forceNextPlay.getAndSet(false) && !firstPlay) {
            forced = false;
         } else {
            forced = true;
         }

         controller.play(channel, asset, closeEpg, applyLanguagePreference, forced);
         result = Unit.INSTANCE;
      } else {
         result = null;
      }

      return result == null ? false : played;
   }

   /**
    * Restarts epgStream, then takes the selected channel once with a 90-second timeout. It replays
    * that channel only if the channel has an asset id and the player is playing right now;
    * otherwise it pauses. No channel, an error or a timeout stops the player.
    */
   public final void reloadCurrentChannel() {
      this.channelRelay.onNext("");
      CompositeDisposable subscriptions = this.disposables;
      Maybe request = this.currentChannelMaybe().timeout(90L, TimeUnit.SECONDS, AppSchedulers.getImmediate()).observeOn(AppSchedulers.getImmediate());
      final class LoadingOnRefresh extends Lambda implements Function1 {
         LoadingOnRefresh() {
            super(1);
         }

         @Override
         public Object invoke(Object o) {
            this.showLoading((Disposable)o);
            return Unit.INSTANCE;
         }

         public final void showLoading(Disposable disposable) {
            EpgViewModel.this.loadingState.postValue(Boolean.TRUE);
         }
      }

      Function1 onStart = new LoadingOnRefresh();
      Maybe guarded = request.doOnSubscribe(o -> reloadStartLoading(onStart, o)).doFinally(() -> reloadEndLoading(this)).onErrorComplete();
      final class PlayChannelOnLoad extends Lambda implements Function1 {
         PlayChannelOnLoad() {
            super(1);
         }

         @Override
         public Object invoke(Object o) {
            this.playIfAvailable((EpgChannel)o);
            return Unit.INSTANCE;
         }

         public final void playIfAvailable(EpgChannel channel) {
            if (channel.hasAssetId()) {
               Reference reference = EpgViewModel.this.getPlayerRef();
               if (reference != null) {
                  PlaybackController controller = (PlaybackController)reference.get();
                  if (controller != null && controller.isPlaying()) {
                     EpgViewModel viewModel = EpgViewModel.this;
                     Intrinsics.checkNotNull(channel);
                     // closeEpg is the channel's hidden flag and firstPlay is true, so this play
                     // is always forced; mask 2 only resets asset to null.
                     EpgViewModel.playChannel$default(viewModel, channel, null, channel.isHidden(), true, true, 2, null);
                     return;
                  }
               }
            }

            EpgViewModel.this.pausePlayer();
         }
      }

      Function1 onLoad = new PlayChannelOnLoad();
      subscriptions.add(guarded.doOnSuccess(o -> reloadConsume(onLoad, o)).doOnComplete(() -> reloadStopPlayer(this)).subscribe());
   }

   /**
    * Records whether a live player is playing right now; a missing or collected player records
    * false.
    */
   public final void updateClosedOnEpg() {
      Reference reference = this.playerRef;
      boolean playing = false;
      if (reference != null) {
         PlaybackController controller = (PlaybackController)reference.get();
         if (controller != null && controller.isPlaying()) {
            playing = true;
         }
      }

      PreferenceHelper.instance.writeValue(this.closedOnEpg, playing);
   }

   /**
    * Passing null detaches the player: play and pause then return false, and stop does nothing.
    */
   public final void setPlayerRef(WeakReference playerRef) {
      this.playerRef = playerRef;
   }

   /**
    * Disposes the key handler, any pending showEpg or reload loads, and the invalidation
    * subscription.
    */
   @Override
   protected void onCleared() {
      super.onCleared();
      this.keyHandler.dispose();
      this.disposables.dispose();
      this.initDisposable.dispose();
   }

   /**
    * What the view model needs from a player; the last argument of play receives the forced flag
    * computed in playChannel.
    */
   public interface PlaybackController {
      void play(EpgChannel channel, EpgAsset asset, boolean closeEpg, boolean applyLanguagePreference, boolean firstPlay);

      void pause();

      boolean isPlaying();

      void stop();
   }

   /**
    * Immutable triple of the selected channel, the channel to play and an optional asset; equals
    * and hashCode cover all three, and asset may be null.
    */
   static final class EpgData {
      public static final EpgViewModel.EpgData.Companion Companion = new EpgViewModel.EpgData.Companion(null);
      private static final EpgViewModel.EpgData empty;
      private final EpgChannel currentChannel;
      private final EpgChannel channel;
      private final EpgAsset asset;

      public EpgData(EpgChannel currentChannel, EpgChannel channel, EpgAsset asset) {
         super();
         Intrinsics.checkNotNullParameter(currentChannel, "currentChannel");
         Intrinsics.checkNotNullParameter(channel, "channel");
         this.currentChannel = currentChannel;
         this.channel = channel;
         this.asset = asset;
      }

      /**
       * Mask bits 1, 2 and 4 replace currentChannel and channel with EpgChannel.empty and asset
       * with null.
       */
      public EpgData(EpgChannel currentChannel, EpgChannel channel, EpgAsset asset, int mask, DefaultConstructorMarker marker) {
         this((mask & 1) != 0 ? EpgChannel.empty : currentChannel, (mask & 2) != 0 ? EpgChannel.empty : channel,
                 (mask & 4) != 0 ? null : asset);
      }

      public final EpgChannel getChannel() {
         return this.channel;
      }

      public final EpgChannel getCurrentChannel() {
         return this.currentChannel;
      }

      public final EpgAsset getAsset() {
         return this.asset;
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof EpgViewModel.EpgData)) {
            return false;
         } else {
            EpgViewModel.EpgData data = (EpgViewModel.EpgData)other;
            if (!Intrinsics.areEqual(this.currentChannel, data.currentChannel)) {
               return false;
            } else if (!Intrinsics.areEqual(this.channel, data.channel)) {
               return false;
            } else {
               return Intrinsics.areEqual(this.asset, data.asset);
            }
         }
      }

      @Override
      public int hashCode() {
         int result = this.currentChannel.hashCode();
         // Hash is (h(currentChannel) * 31 + h(channel)) * 31 + h(asset), with a null asset
         // counting as 0.
         result = (result * 31 + this.channel.hashCode()) * 31;
         EpgAsset epgAsset = this.asset;
         return result + (epgAsset == null ? 0 : epgAsset.hashCode());
      }

      @Override
      public String toString() {
         EpgChannel current = this.currentChannel;
         EpgChannel selected = this.channel;
         EpgAsset epgAsset = this.asset;
         return "EpgData(currentChannel=" + current + ", channel=" + selected + ", epgAsset=" + epgAsset + ")";
      }

      static {
         // Mask 7 sets all three bits, so empty holds EpgChannel.empty twice and no asset.
         empty = new EpgViewModel.EpgData(null, null, null, 7, null);
      }

      /**
       * Gives access to the shared empty instance; the marker constructor only forwards to the
       * private one.
       */
      public static final class Companion {
         public final EpgViewModel.EpgData getEmpty() {
            return EpgViewModel.EpgData.empty;
         }

         private Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }
      }
   }
}
