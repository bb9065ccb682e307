/*
 * Gives subclasses a playback-info subject, seeded with the empty info, and an offset subject,
 * seeded with 0. computeAdjustedPosition reads the current info to turn a relative offset into an
 * absolute position, but only if that position falls inside the playable range.
 */
package app.catchup;

import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import playback.PlaybackInfo;
import playback.StreamFormat;
import player.seek.SeekSource;
import io.reactivex.subjects.BehaviorSubject;

public abstract class OffsetPositionBase extends SeekSource {

   @NotNull
   private final BehaviorSubject playbackInfoSubject;

   /**
    * Offset value for subclasses. It starts at 0, so it always has a value.
    */
   @NotNull
   private final BehaviorSubject offsetSubject;

   public OffsetPositionBase() {
      BehaviorSubject infoSubject = BehaviorSubject.createDefault(PlaybackInfo.Companion.getEmpty());
      Intrinsics.checkNotNullExpressionValue(infoSubject, "createDefault(...)");
      this.playbackInfoSubject = infoSubject;
      BehaviorSubject offset = BehaviorSubject.createDefault(0L);
      Intrinsics.checkNotNullExpressionValue(offset, "createDefault(...)");
      this.offsetSubject = offset;
   }

   @NotNull
   protected final BehaviorSubject getPlaybackInfoSubject() {
      return this.playbackInfoSubject;
   }

   @NotNull
   protected final BehaviorSubject getOffsetSubject() {
      return this.offsetSubject;
   }

   /**
    * Returns the current position plus the given delta, or null. Null comes back when the content
    * type is Other, the info is empty, the current position is negative, or the sum falls outside
    * 0 inclusive to 30 seconds before the end. Example: position 60000, delta 10000 and duration
    * 600000 give 70000, which is below 570000, so 70000 is returned. A delta of −70000 gives
    * −10000, so null is returned.
    */
   protected final Long computeAdjustedPosition(long position) {
      PlaybackInfo info = (PlaybackInfo) this.playbackInfoSubject.getValue();
      // An unset subject value is treated like empty playback info.
      if (info == null) {
         info = PlaybackInfo.Companion.getEmpty();
      }

      Intrinsics.checkNotNull(info);
      // Streams of type Other never get an adjusted position.
      if (info.getContentType() == StreamFormat.Other) {
         return null;
      }
      Long result = null;
      PlaybackInfo nonEmptyInfo;
      if (info.isNonEmpty()) {
         nonEmptyInfo = info;
      } else {
         nonEmptyInfo = null;
      }

      if (nonEmptyInfo != null) {
         Number current = nonEmptyInfo.getPosition();
         if (current.longValue() < 0L) {
            current = null;
         }
         if (current != null) {
            Long adjusted = current.longValue() + position;
            long adjustedValue = adjusted.longValue();
            // Only positions inside the stream and at least 30 seconds before its end count.
            if (0L <= adjustedValue && adjustedValue < info.getDuration() - TimeUnit.SECONDS.toMillis(30L)) {
               result = adjusted;
            }
         }
      }

      return result;
   }
}
