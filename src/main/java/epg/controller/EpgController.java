/*
 * Decides whether EPG information should be shown and publishes that decision together with the
 * current EPG data. subscribe() joins four inputs from the EpgSource into a State through
 * combineLatest: an availability flag, the show-controls LiveData, channel data and pending show
 * requests. scan then hands each previous and new State to handleState. handleState starts or
 * cancels a three-second hide timer, clears finished requests and pushes a ControllerData into
 * dataSubject, which getDataStream exposes without repeats. requestShow feeds requestSubject, and
 * dispose() stops both the combination and the timer.
 */
package epg.controller;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import androidx.lifecycle.LiveData;

import com.selnolix.model.epg.ChannelType;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.epg.model.ObroBexInfo;

import playback.PlaybackInfo;

import handler.scheduler.AppSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.BehaviorSubject;

public final class EpgController {
   private final EpgController.EpgSource callback;
   /**
    * Because this is a BehaviorSubject, a new subscriber to getDataStream first receives the
    * latest ControllerData.
    */
   private final BehaviorSubject dataSubject;
   /**
    * Built once, so every getDataStream caller shares it; consecutive ControllerData that are
    * equal in show and data are dropped.
    */
   private final Observable distinctData;
   /**
    * Starts disposed so that the first scheduleHide call starts a timer.
    */
   private Disposable hideTimer;
   private BehaviorSubject requestSubject;
   /**
    * Starts disposed so that subscribe can dispose it without a null check, even on its first
    * call.
    */
   private Disposable updateDisposable;

   public EpgController(EpgController.EpgSource callback) {
      this.callback = callback;
      BehaviorSubject dataSubject = BehaviorSubject.createDefault(ControllerData.Companion.getDefault());
      this.dataSubject = dataSubject;
      Observable distinctData = this.dataSubject.distinctUntilChanged();
      this.distinctData = distinctData;
      Disposable disposed = Disposables.disposed();
      this.hideTimer = disposed;
      BehaviorSubject requestSubject = BehaviorSubject.createDefault(RequestType.None);
      this.requestSubject = requestSubject;
      disposed = Disposables.disposed();
      this.updateDisposable = disposed;
   }

   private final void clearRequest() {
      this.requestSubject.onNext(RequestType.None);
   }

   /**
    * Only a pending request is managed here; the data is pushed for every state. Example: with the
    * EPG playable and available, showControls false and a new Initial request, the state is
    * visible and the old state had no request, so a hide is scheduled. Three seconds later
    * clearRequest yields a state without a request, and show turns false.
    */
   private final void handleState(State oldState, State newState) {
      if (newState.hasRequest()) {
         if (!newState.getShowControls() && (!oldState.hasRequest() || !oldState.isVisible()
                 || newState.isVisible())) {
            if (newState.isVisible()) {
               this.scheduleHide();
            }
         } else {
            // Reached when the controls are shown anyway, or when a visible request has just
            // turned invisible. The timer is cancelled and the request is reset, which sends None
            // back through requestSubject and so produces another State.
            this.hideTimer.dispose();
            this.clearRequest();
         }
      }

      // Sent even when nothing changed, since distinctData drops repeats.
      ControllerData data = new ControllerData(newState.isVisible(), newState.getEpgData());
      this.dataSubject.onNext(data);
   }

   /**
    * invokeMap, invokeCombine and invokeOnNext adapt Kotlin function objects to RxJava lambdas,
    * casting the result where needed.
    */
   private static final Boolean invokeMap(Function1 function, Object value) {
      return (Boolean) function.invoke(value);
   }

   private static final EpgController.State invokeCombine(Function4 function,
                                                          Object available, Object showControls,
                                                          Object epgData, Object request) {
      return (EpgController.State) function.invoke(available, showControls, epgData, request);
   }

   /**
    * Accumulator for scan: returning newState makes it the oldState of the next call. The first
    * oldState is the seed State, which has no request.
    */
   private static final EpgController.State reduceState(EpgController controller,
                                                        State oldState, State newState) {
      controller.handleState(oldState, newState);
      return newState;
   }

   // Clears the show request three seconds later, unless a timer is already running.
   private final void scheduleHide() {
      // While a timer runs, further calls do nothing, so the three seconds count from the first
      // scheduled hide, not from the latest request.
      if (this.hideTimer.isDisposed()) {
         Maybe timer = Maybe.timer(3L, TimeUnit.SECONDS, AppSchedulers.getImmediate());

         Function1 hideAction = new Function1() {
            @Override
            public Object invoke(Object value) {
               this.onTimeout((Long) value);
               return Unit.INSTANCE;
            }

            public final void onTimeout(Long it) {
               EpgController.this.clearRequest();
            }
         };

         Disposable disposable = timer.subscribe(o -> invokeOnNext(hideAction, o));
         // Kept so that handleState and dispose can cancel a pending hide.
         this.hideTimer = disposable;
      }
   }

   private static final void invokeOnNext(Function1 function, Object value) {
      function.invoke(value);
   }

   public final Observable getDataStream() {
      return this.distinctData;
   }

   public final void subscribe() {
      Observable availableEpg = this.callback.getEpgChanges();

      Function1 availabilityCheck = new Function1() {
         @Override
         public Object invoke(Object value) {
            return this.check((PlaybackInfo) value);
         }

         public final Boolean check(PlaybackInfo it) {
            return EpgController.this.callback.isAvailable();
         }
      };
      // The PlaybackInfo value is ignored: each emission of getEpgChanges re-reads
      // callback.isAvailable(), and repeats of the same flag are dropped.
      Observable epgStream = availableEpg.map(o -> invokeMap(availabilityCheck, o)).distinctUntilChanged();

      LiveData showControls = this.callback.getShowControls();
      // Observable.create wraps the show-controls LiveData; its observer is added on subscribe and
      // removed on dispose.
      Observable liveData = Observable.create(new EpgController$LiveDataObservable(showControls))
              .subscribeOn(AppSchedulers.getImmediate()).unsubscribeOn(AppSchedulers.getImmediate());
      Observable liveEpgStream = liveData.distinctUntilChanged();
      Observable channelStream = this.callback.getChannelChanges().distinctUntilChanged();
      Observable reqStream = this.requestSubject.distinctUntilChanged();
      // Drops any earlier combination before the new one is subscribed, so repeated calls do not
      // run two pipelines.
      this.updateDisposable.dispose();
      Function4 combiner = EpgController$StateCombiner.INSTANCE;
      // combineLatest emits only after all four streams have emitted at least once. requestSubject
      // does so at once with None, while the LiveData source waits for a non-null value.
      Disposable disposable = Observable.combineLatest(epgStream, liveEpgStream, channelStream, reqStream,
                      (o, o1, o2, o3) -> invokeCombine(combiner, o, o1, o2, o3))
              .observeOn(AppSchedulers.getImmediate())
              .scan(new State(false, false, ObroBexInfo.Companion.getEmpty(), RequestType.None),
                      (given0, given1) -> reduceState(this, (State) given0, (State) given1)).subscribe();

      this.updateDisposable = disposable;
   }

   /**
    * The subjects are kept, so subscribe can be called again later.
    */
   public final void dispose() {
      this.updateDisposable.dispose();
      this.hideTimer.dispose();
   }

   /**
    * Repeating the current request adds no new State, because reqStream drops consecutive equal
    * values.
    */
   public final void requestShow(RequestType request) {
      this.requestSubject.onNext(request);
   }

   /**
    * getEpgChanges emits PlaybackInfo, getChannelChanges must emit ObroBexInfo, and
    * getShowControls must hold Boolean values, matching the casts in subscribe and
    * EpgController$StateCombiner.
    */
   public interface EpgSource {
      Observable getChannelChanges();

      Observable getEpgChanges();

      LiveData getShowControls();

      boolean isAvailable();
   }

   /**
    * Output of the controller: whether to show the EPG information and with which data. Equality
    * over both fields lets distinctData drop repeats.
    */
   public static final class ControllerData {
      public static final EpgController.ControllerData.Companion Companion = new Companion(null);
      /**
       * Mask 3 applies both defaults, show false and ObroBexInfo.Companion.getEmpty(); this is
       * the first value of dataSubject.
       */
      private static final EpgController.ControllerData DEFAULT = new EpgController.ControllerData(
              false, null, 3, null);
      private final boolean show;
      private final ObroBexInfo data;

      public ControllerData(boolean show, ObroBexInfo data) {
         this.show = show;
         this.data = data;
      }

      public static final ControllerData getDefault() {
         return DEFAULT;
      }

      public final boolean isShow() {
         return this.show;
      }

      public final ObroBexInfo getData() {
         return this.data;
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ControllerData)) {
            return false;
         } else {
            ControllerData otherData = (ControllerData) other;
            if (this.show != otherData.show) {
               return false;
            } else if (!Intrinsics.areEqual(this.data, otherData.data)) {
               return false;
            } else {
               return true;
            }
         }
      }

      @Override
      public int hashCode() {
         return Boolean.hashCode(this.show) * 31 + this.data.hashCode();
      }

      @Override
      public String toString() {
         return "EpgInfoControllerData(show=" + this.show + ", data=" + this.data + ")";
      }

      // Applies the defaults for the arguments whose bit is set in the mask.
      public ControllerData(boolean show, ObroBexInfo data, int mask, DefaultConstructorMarker marker) {
         // For example, mask 2 keeps show and replaces data with ObroBexInfo.Companion.getEmpty().
         this((mask & 1) != 0 ? false : show,
                 (mask & 2) != 0 ? ObroBexInfo.Companion.getEmpty() : data);
      }

      public static final class Companion {
         private Companion() {
         }

         public Companion(DefaultConstructorMarker marker) {
            this();
         }

         public final EpgController.ControllerData getDefault() {
            return EpgController.ControllerData.getDefault();
         }
      }
   }

   /**
    * None means no pending show request; any other value counts as a request in State.
    */
   public static enum RequestType {
      None,
      Initial,
      Intermediate;

      private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

      public static EnumEntries getEntries() {
         return $ENTRIES;
      }
   }

   /**
    * Snapshot of the four inputs, with visible and hasRequest derived once in the constructor.
    * equals and hashCode skip the derived fields, since they follow from the compared ones.
    */
   static final class State {
      private final ObroBexInfo epgData;
      private final boolean controlsAvailable;
      private final boolean showControls;
      private final boolean visible;
      private final boolean hasRequest;
      private final RequestType showRequest;

      /**
       * Because && binds tighter than ||, the radio exclusion applies only to Intermediate, so
       * showControls or an Initial request also shows a radio channel. Example: playable,
       * available, showControls false and Intermediate on a radio channel give visible false but
       * hasRequest true.
       */
      public State(boolean isControlsAvailable, boolean showControls,
                   ObroBexInfo epgData, RequestType showRequest) {
         this.controlsAvailable = isControlsAvailable;
         this.showControls = showControls;
         this.epgData = epgData;
         this.showRequest = showRequest;
         // An intermediate request does not show the controls for radio channels.
         this.visible =
                 this.epgData.isPlayable() && this.controlsAvailable && (this.showControls || this
                         .showRequest == RequestType.Initial || this.showRequest == RequestType.Intermediate
                         && this.epgData.getChannel().getType() != ChannelType.Radio);
         this.hasRequest = this.showRequest != RequestType.None;
      }

      public final ObroBexInfo getEpgData() {
         return this.epgData;
      }

      public final boolean getShowControls() {
         return this.showControls;
      }

      public final boolean isVisible() {
         return this.visible;
      }

      public final boolean hasRequest() {
         return this.hasRequest;
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof State)) {
            return false;
         } else {
            State otherState = (State) other;
            if (this.controlsAvailable != otherState.controlsAvailable) {
               return false;
            } else if (this.showControls != otherState.showControls) {
               return false;
            } else if (!Intrinsics.areEqual(this.epgData, otherState.epgData)) {
               return false;
            } else {
               return this.showRequest == otherState.showRequest;
            }
         }
      }

      @Override
      public int hashCode() {
         return ((Boolean.hashCode(this.controlsAvailable) * 31 +
                 Boolean.hashCode(this.showControls)) * 31 + this.epgData.hashCode()) * 31 + this.showRequest.hashCode();
      }

      @Override
      public String toString() {
         return "State(isControlsAvailable=" + this.controlsAvailable + ", showControls=" + this.showControls + ", epgData=" + this.epgData + ", showRequest=" + this.showRequest + ")";
      }
   }
}
