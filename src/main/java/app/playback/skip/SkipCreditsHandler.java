/*
 * Changes how SkipController acts on closing-credit markers and adds an end-of-episode "next"
 * marker, using a Callback that exposes the current playback value through a BehaviorSubject along
 * with playNext. performSkip and defaultMarker both derive position info from the PlaybackInfo
 * first and hand the call to the superclass whenever that info is invalid. defaultMarker can
 * create a Next marker, which performSkip then turns straight into playNext.
 */
package app.playback.skip;

import app.asset2.AssetRefKt;
import io.reactivex.subjects.BehaviorSubject;

import com.selnolix.model.playback.PlaybackMarker;
import com.selnolix.model.vod.Episode;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import player.skip.SkipController;

import playback.PlaybackInfo;

public final class SkipCreditsHandler extends SkipController {
   private final SkipCreditsHandler.Callback callback;

   public SkipCreditsHandler(SkipCreditsHandler.Callback callback) {
      super(callback);
      Intrinsics.checkNotNullParameter(callback, "callback");
      this.callback = callback;
   }

   @Override
   protected void performSkip(PlaybackMarker marker, PlaybackInfo playbackInfo) {
      Intrinsics.checkNotNullParameter(marker, "marker");
      Intrinsics.checkNotNullParameter(playbackInfo, "playbackInfo");
      SkipController.PositionInfo positionInfo = this.positionInfoOf(playbackInfo);
      // Invalid info is set to null so the single null check below sends it to the superclass.
      if (positionInfo.isValid() ^ true) {
         positionInfo = null;
      }

      if (positionInfo == null) {
         super.performSkip(marker, playbackInfo);
      } else {
         // Only SkipClosingCredits and Next get their own handling; every other marker type goes
         // to the superclass.
         switch(marker.getType()) {
         case SkipClosingCredits:
            // Credits reaching the end: a playback value with an id plays next.
            Episode episode = (Episode)this.callback.getPlayback().getValue();
            if (positionInfo.getDuration() <= marker.getEnd() && episode != null && AssetRefKt.hasId(episode)) {
               this.callback.playNext();
            } else {
               // Seeks to the marker end, at most the duration: end 1,600,000 and duration
               // 1,800,000 seek to 1,600,000; with no next episode credits running to the end
               // seek to the end.
               this.callback.seekTo(RangesKt.coerceAtMost(marker.getEnd(), positionInfo.getDuration()));
            }
            break;
         case Next:
            // A Next marker plays next without checking the current episode again.
            this.callback.playNext();
            break;
         default:
            super.performSkip(marker, playbackInfo);
         }
      }

   }

   @Override
   protected PlaybackMarker defaultMarker(PlaybackInfo info) {
      Intrinsics.checkNotNullParameter(info, "info");
      SkipController.PositionInfo positionInfo = this.positionInfoOf(info);
      if (positionInfo.isValid()) {
         Episode episode = (Episode)this.callback.getPlayback().getValue();
         if (episode != null && AssetRefKt.hasId(episode)) {
            // Offer a "next" marker during the last 30 seconds, ending before the skip timeout runs out
            Long start = positionInfo.getDuration() - TimeUnit.SECONDS.toMillis(30L);
            // A duration of 30 seconds or less gives a start of zero or below, so no Next marker
            // is offered.
            if (start > 0L) {
               long markerStart = start;
               long end = positionInfo.getDuration();
               long limit = end - this.getTimeoutMillis();
               long position = positionInfo.getPosition();
               // With a 5,000 ms timeout, limit is 1,795,000, so positions from 1,770,000 up to
               // 1,794,999 get the marker, while 1,796,000 falls through to the superclass.
               if (markerStart <= position && position < limit) {
                  return new PlaybackMarker(PlaybackMarker.Type.Next, markerStart, end);
               }

               return super.defaultMarker(info);
            }

            return super.defaultMarker(info);
         }

         return super.defaultMarker(info);
      } else {
         return super.defaultMarker(info);
      }
   }

   /**
    * The subject's current value is cast to Episode in both methods, so it must hold an Episode or
    * null or the cast throws; seekTo is inherited from SkipController.Callback.
    */
   public interface Callback extends SkipController.Callback {
      BehaviorSubject getPlayback();

      void playNext();
   }
}
