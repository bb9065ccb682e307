/*
 * Builds the seek stream for catch-up playback from three sources: the position and playback-info
 * subjects inherited from SeekHandler, and an asset subject fed through updateAsset. combineLatest
 * merges the latest value of each into a SeekInfo through combineInfo and buildPlaybackInfo.
 * replay(1).refCount() shares that stream among all subscribers of getSeekStream.
 * createMaxSeekValue reads the same asset subject synchronously, so the seek range always follows
 * the most recently pushed asset.
 */
package app.catchup;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import io.reactivex.Observable;
import com.selnolix.model.epg.EpgBaseAsset;
import app.epg12.EpgAssetUtils;
import java.util.Iterator;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;
import playback.PlaybackInfo;
import player.seek.SeekHandler;
import app.seek.SeekInfo;
import io.reactivex.subjects.BehaviorSubject;

public final class CatchupSource extends SeekHandler {

   /**
    * Holds the latest asset. It is seeded with the empty asset, so the stream and
    * createMaxSeekValue have a value before updateAsset is first called.
    */
   @NotNull
   private final BehaviorSubject assetSubject;

   /**
    * The shared SeekInfo stream that getSeekStream returns.
    */
   @NotNull
   private final Observable playbackState;

   public CatchupSource(@NotNull SeekCallback callback) {
      super(callback);
      Intrinsics.checkNotNullParameter(callback, "callback");
      BehaviorSubject subject = BehaviorSubject.createDefault(EpgBaseAsset.Companion.getEmpty());
      Intrinsics.checkNotNullExpressionValue(subject, "createDefault(...)");
      this.assetSubject = subject;
      BehaviorSubject positionObservable = this.getPositionSubject();
      BehaviorSubject playbackInfoObservable = this.getPlaybackInfoSubject();
      BehaviorSubject assets = this.assetSubject;
      CatchupSource.AssetEquality equality = CatchupSource.AssetEquality.INSTANCE;
      // Compares assets with AssetEquality, which uses equals. Pushing an asset equal to the
      // current one therefore emits no new SeekInfo.
      Observable distinctAssets = assets.distinctUntilChanged( (o1, o2) -> isSameAsset(equality, o1, o2));
      // Adapts buildPlaybackInfo to the three-argument function shape that combineLatest needs.
      // The Object overload unboxes the position from any Number and casts the other two
      // arguments.
      final class InfoCombiner extends Lambda implements Function3 {

         InfoCombiner() {
            super(3);
         }

         public final SeekInfo invoke(long position, @NotNull PlaybackInfo playbackInfo, @NotNull EpgBaseAsset asset) {
            Intrinsics.checkNotNullParameter(playbackInfo, "playbackInfo");
            Intrinsics.checkNotNullParameter(asset, "epgAsset");
            return combineInfo(CatchupSource.this, position, playbackInfo, asset);
         }

         @Override
         public Object invoke(Object position, Object playbackInfo, Object asset) {
            return invoke(((Number) position).longValue(), (PlaybackInfo) playbackInfo, (EpgBaseAsset) asset);
         }
      };
      Function3 combiner = new InfoCombiner();
      // Emits a fresh SeekInfo whenever any of the three sources emits, but only after each source
      // has emitted at least once.
      Observable combined = Observable.combineLatest(
         positionObservable, playbackInfoObservable, distinctAssets, (o1, o2, o3) -> combineLatest(combiner, o1, o2, o3)
      );
      // replay(1) hands the last SeekInfo straight to a late subscriber. refCount keeps a single
      // upstream subscription while there are subscribers and drops it when the last one leaves.
      Observable shared = combined.replay(1).refCount();
      Intrinsics.checkNotNullExpressionValue(shared, "refCount(...)");
      this.playbackState = shared;
   }

   /**
    * Takes the resumed flag, position and duration from the playback info and the first argument
    * as the stream position. Every other SeekInfo field is passed as a fixed value.
    */
   private final SeekInfo buildPlaybackInfo(long position, PlaybackInfo playbackInfo, EpgBaseAsset asset) {
      return new SeekInfo(
         playbackInfo.getResumed(),
         playbackInfo.getPosition(),
         playbackInfo.getDuration(),
         position,
         0L,
         0L,
         false,
         null,
         null,
         0L,
         1008,
         null
      );
   }

   /**
    * The subject keeps this asset even when distinctUntilChanged suppresses the emission. A later
    * createMaxSeekValue therefore still sees it.
    */
   public final void updateAsset(@NotNull EpgBaseAsset epgAsset) {
      Intrinsics.checkNotNullParameter(epgAsset, "epgAsset");
      this.assetSubject.onNext(epgAsset);
   }

   @NotNull
   @Override
   public Observable getSeekStream() {
      return this.playbackState;
   }

   /**
    * Falls back to the default value when there is no asset or the asset has no id. Otherwise it
    * returns the smaller of the superclass value and the time left in the asset.
    */
   @Override
   protected MaxSeekValue createMaxSeekValue(@NotNull PlaybackInfo info) {
      Intrinsics.checkNotNullParameter(info, "info");
      EpgBaseAsset asset = (EpgBaseAsset) this.assetSubject.getValue();
      if (asset != null) {
         boolean hasId = asset.hasId();
         Object minElem = null;
         if (!hasId) {
            asset = null;
         }

         if (asset != null) {
            // The seek range is the smaller of the default one and the time left until the asset ends.
            Iterator iterator = CollectionsKt.listOf(
               new MaxSeekValue[]{
                  super.createMaxSeekValue((PlaybackInfo) info),
                  new MaxSeekValue(
                        RangesKt.coerceAtLeast(EpgAssetUtils.endOf((EpgBaseAsset) asset) - ((EpgBaseAsset) asset).getRawStartTime() - info.getPosition(), 0L),
                        true
                     ),
                  }
               ).iterator();
            // Manual minimum search over the two entries. Example: endOf is 4600, raw start is
            // 1000 and position is 600, so 3600 − 600 leaves 3000. If the superclass value is
            // 5000, the asset entry wins. A position past the asset's span is clamped to 0. On a
            // tie the superclass entry stays, because only a strictly smaller value replaces it.
            if (iterator.hasNext()) {
               minElem = iterator.next();
               if (iterator.hasNext()) {
                  long minValue = ((MaxSeekValue) minElem).getValue();

                  do {
                     Object element = iterator.next();
                     long value = ((MaxSeekValue) element).getValue();
                     if (minValue > value) {
                        minElem = element;
                        minValue = value;
                     }
                  } while(iterator.hasNext());

               }
            }

            MaxSeekValue result = (MaxSeekValue) minElem;
            return result == null ? MaxSeekValue.companion.getDefault() : result;
         }
      }

      return MaxSeekValue.companion.getDefault();
   }

   @NotNull
   public static final SeekInfo combineInfo(CatchupSource source, long position, @NotNull PlaybackInfo playbackInfo, @NotNull EpgBaseAsset epgAsset) {
      return source.buildPlaybackInfo(position, playbackInfo, epgAsset);
   }

   /**
    * Adapts the Function2 to the comparer that distinctUntilChanged expects and unboxes its
    * Boolean result. A null argument fails the not-null checks.
    */
   private static final boolean isSameAsset(@NotNull Function2 function, Object first, Object second) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      Intrinsics.checkNotNullParameter(first, "p0");
      Intrinsics.checkNotNullParameter(second, "p1");
      return (Boolean)function.invoke(first, second);
   }

   @NotNull
   private static final SeekInfo combineLatest(@NotNull Function3 function, Object first, Object second, Object third) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      Intrinsics.checkNotNullParameter(first, "p0");
      Intrinsics.checkNotNullParameter(second, "p1");
      Intrinsics.checkNotNullParameter(third, "p2");
      return (SeekInfo)function.invoke(first, second, third);
   }

   /**
    * Stateless singleton comparer: two assets count as the same only when Intrinsics.areEqual, and
    * so equals, says so.
    */
   static final class AssetEquality extends Lambda implements Function2 {

      public static final AssetEquality INSTANCE = new AssetEquality();


      AssetEquality() {
         super(2);
      }

      @NotNull
      public final Boolean invoke(@NotNull EpgBaseAsset first, @NotNull EpgBaseAsset second) {
         Intrinsics.checkNotNullParameter(first, "e1");
         Intrinsics.checkNotNullParameter(second, "e2");
         return Intrinsics.areEqual(first, second);
      }

      @Override
      public Object invoke(Object first, Object second) {
         return invoke((EpgBaseAsset) first, (EpgBaseAsset) second);
      }
   }
}
