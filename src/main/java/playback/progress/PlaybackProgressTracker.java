/*
 * Reports a movie's viewing progress to analytics. A stream's duration decides which playback
 * seconds count as report points: on start the current position is checked against them, and on
 * pause a report is attempted. While playback is resumed, a one-second timer counts seconds into
 * lastPosition, which goes out with each report. The count resets when the timer is subscribed or
 * disposed. Stopping clears the stream, and with it the report points.
 */
package playback.progress;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Predicate;

import analytics.ProgressAnalytics;
import app.asset2.AssetRefKt;
import playback.PlaybackInfo;
import presenter.BasePlaybackPresenter;
import reporting.PlaybackReporter;
import handler.scheduler.AppSchedulers;
import app.playback.PlaybackTracker;

import com.selnolix.model.common.Stream;
import com.selnolix.model.common.StreamExtra;
import com.selnolix.model.vod.Movie;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public final class PlaybackProgressTracker extends BasePlaybackPresenter {
   /**
    * Its extra supplies the duration and the session id. Null, or a missing extra, leaves no
    * report points and blocks reporting.
    */
   private Stream stream;
   private Disposable timer;
   /**
    * Seconds counted by the timer while playback is resumed, not the player position. It is zeroed
    * when the timer starts or is disposed.
    */
   private long lastPosition;
   private final PlaybackReporter reporter;
   /**
    * Second offsets at which onStart sends a report. The set is rebuilt whenever the stream
    * changes, and it drops overlaps between ranges.
    */
   private HashSet intervals;

   public PlaybackProgressTracker() {
      this.reporter = new PlaybackReporter(this);
      Disposable disposed = Disposables.disposed();
      Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
      this.timer = disposed;
      this.intervals = new HashSet();
   }

   /**
    * The duration is read as whole seconds when building report points. A missing stream or extra
    * gives 0, which leaves no points.
    */
   private final long getDuration() {
      Stream current = this.stream;
      if (current != null) {
         StreamExtra extra = current.getExtra();
         if (extra != null) {
            return extra.getActualDuration();
         }
      }

      return 0L;
   }

   /**
    * Returns an empty string when there is no session id, and reportProgress skips sending in that
    * case.
    */
   private final String getStreamTitle() {
      Stream current = this.stream;
      if (current != null) {
         StreamExtra extra = current.getExtra();
         if (extra != null) {
            String sessionId = extra.getSessionId();
            if (sessionId != null) {
               return sessionId;
            }
         }
      }

      return "";
   }

   @Override
   public PlaybackReporter getReporter() {
      return this.reporter;
   }

   public final void setStream(Stream stream) {
      // An equal stream is ignored, so setting the same stream again does not rebuild the points.
      if (!Intrinsics.areEqual(this.stream, stream)) {
         this.stream = stream;
         this.refreshIntervals();
      }

   }

   private final void refreshIntervals() {
      this.rebuildIntervals();
   }

   // the playback seconds at which progress gets reported
   private final void rebuildIntervals() {
      // Cleared first, so a zero or unknown duration ends with no points at all.
      this.intervals.clear();
      Long duration = this.getDuration();
      Long positiveDuration = duration != null && duration > 0L ? duration : null;
      if (positiveDuration != null) {
         long actualDuration = positiveDuration;
         // Example for a 300-second stream: 1 to 5, then 6, 9, 12, 15, then every 5 up to 60.
         // After that come 60, 120, 180 and 240, then every 5 from 240 to 295, then each second
         // from 295 to 299.
         CollectionsKt.addAll(this.intervals, (Iterable)(new IntRange(1, 5)));
         CollectionsKt.addAll(this.intervals, (Iterable)RangesKt.step((IntProgression)(new IntRange(6, 15)), 3));
         CollectionsKt.addAll(this.intervals, (Iterable)RangesKt.step((IntProgression)(new IntRange(15, 60)), 5));
         // For a 30-second stream minuteEnd is -30, so the minute range is empty and the
         // five-second range runs from -30 to 25.
         int minuteEnd = (int)(actualDuration - (long)60);
         CollectionsKt.addAll(this.intervals, (Iterable)RangesKt.step((IntProgression)(new IntRange(60, minuteEnd)), 60));
         int tailStart = (int)(actualDuration - (long)5);
         CollectionsKt.addAll(this.intervals, (Iterable)RangesKt.step((IntProgression)(new IntRange(minuteEnd, tailStart)), 5));
         CollectionsKt.addAll(this.intervals, (Iterable)RangesKt.step((IntProgression)(new IntRange(tailStart, (int)(actualDuration - (long)1))), 1));
      }

   }

   private final void reportProgress() {
      // A report goes out only for a movie with an id, a valid position and a non-empty session
      // id.
      Movie movie = (Movie)this.getAsset();
      if (movie != null) {
         if (!AssetRefKt.hasId(movie)) {
            movie = null;
         }

         if (movie != null) {
            PlaybackTracker.PositionInfo info = this.getPositionInfo();
            if (info != null) {
               PlaybackTracker.PositionInfo position = info.isValid() ? info : null;
               if (position != null) {
                  String title = this.getStreamTitle();
                  if (title != null && title.length() != 0) {
                     Intrinsics.checkNotNull(title);
                     ProgressAnalytics analytics = ProgressAnalytics.INSTANCE;
                     TimeUnit unit = TimeUnit.MILLISECONDS;
                     // Position and duration arrive in milliseconds and are sent as whole seconds,
                     // so 90500 ms becomes 90. lastPosition goes along as the counted seconds.
                     analytics.sendProgress(movie, unit.toSeconds(position.getPosition()), unit.toSeconds(position.getDuration()), title, this.lastPosition).send();
                  }
               }
            }
         }
      }

   }

   @Override
   protected void onStart() {
      super.onStart();
      PlaybackTracker.PositionInfo info = this.getPositionInfo();
      if (info != null) {
         if (!info.isValid()) {
            info = null;
         }

         // The position is cut to whole seconds before the lookup, so 5999 ms matches the point 5.
         if (info != null && this.intervals.contains((int)TimeUnit.MILLISECONDS.toSeconds(info.getPosition()))) {
            this.reportProgress();
         }
      }

   }

   @Override
   protected void startTimer() {
      super.startTimer();
      // A running timer is kept, so repeated startTimer calls do not stack subscriptions.
      if (this.timer.isDisposed()) {
         // The first tick comes after one second, then one comes every second.
         Observable ticks = Observable.interval(1L, 1L, TimeUnit.SECONDS, AppSchedulers.getImmediate());
         Function1 subscribeCallback = (Function1)(new Function1() {
            public Object invoke(Object p1) {
               this.handle((Disposable)p1);
               return Unit.INSTANCE;
            }

            public final void handle(Disposable it) {
               // Counting restarts from zero each time the timer is subscribed.
               PlaybackProgressTracker.this.lastPosition = 0L;
            }
         });
         ticks = ticks.doOnSubscribe((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer() {
            public void accept(Object p0) {
               Intrinsics.checkNotNullParameter(subscribeCallback, "$tmp0");
               subscribeCallback.invoke(p0);
            }
         })).doOnDispose(() -> resetPosition$lambda$4(this));
         Function1 resumedFilter = (Function1)(new Function1() {
            public Object invoke(Object p1) {
               return this.handle((Long)p1);
            }

            public final Boolean handle(Long it) {
               Intrinsics.checkNotNullParameter(it, "it");
               PlaybackInfo info = PlaybackProgressTracker.this.getInfo();
               // Ticks while playback is not resumed, or while there is no info, are dropped and
               // do not advance the count.
               return info != null && info.getResumed();
            }
         });
         ticks = ticks.filter((Predicate)(new Predicate() {
            public boolean test(Object p0) {
               Intrinsics.checkNotNullParameter(resumedFilter, "$tmp0");
               Intrinsics.checkNotNullParameter(p0, "p0");
               return (Boolean)resumedFilter.invoke(p0);
            }
         }));
         Function1 tickCallback = (Function1)(new Function1() {
            public Object invoke(Object p1) {
               this.handle((Long)p1);
               return Unit.INSTANCE;
            }

            public final void handle(Long l) {
               PlaybackProgressTracker.this.lastPosition++;
            }
         });
         Disposable subscription = ticks.subscribe((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer() {
            public void accept(Object p0) {
               Intrinsics.checkNotNullParameter(tickCallback, "$tmp0");
               tickCallback.invoke(p0);
            }
         }));
         Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
         this.timer = subscription;
      }

   }

   @Override
   public void onPause() {
      super.onPause();
      // The report goes out before the timer is disposed, because disposal zeroes lastPosition.
      this.reportProgress();
      this.timer.dispose();
   }

   @Override
   public void onStop() {
      super.onStop();
      this.timer.dispose();
      // Clearing the stream empties the report points through setStream, unless the stream was
      // already null.
      this.setStream((Stream)null);
   }

   private static final void resetPosition$lambda$4(PlaybackProgressTracker this$0) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      this$0.lastPosition = 0L;
   }
}
