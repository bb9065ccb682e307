/*
 * Keeps the current asset, the latest playback info and a position derived from that info, and
 * offers empty hooks for subclasses to override. setPlaybackInfo stores the info and derives a
 * PositionInfo; onPositionChanged runs only when that position differs from the previous one.
 * Changing to an asset with another id resets the position and the playback info. dispatchEvent
 * maps player events onto the play, pause and idle hooks.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;

import playback.PlaybackInfo;
import playback.PlayerEvent;

import com.selnolix.model.Asset;

import app.asset2.Identifiable;

public abstract class PlaybackTracker {
   private Asset asset;
   private PlaybackTracker.PositionInfo positionInfo;
   private PlaybackInfo playbackInfo;

   public final Asset getAsset() {
      return this.asset;
   }

   protected final PlaybackInfo getPlaybackInfo() {
      return this.playbackInfo;
   }

   protected final PlaybackTracker.PositionInfo getPositionInfo() {
      return this.positionInfo;
   }

   /**
    * Compares by position and duration, so repeated updates with the same values fire
    * onPositionChanged once; null to null fires nothing.
    */
   protected final void setPositionInfo(PlaybackTracker.PositionInfo positionInfo) {
      if(!Intrinsics.areEqual(this.positionInfo, positionInfo)) {
         this.positionInfo = positionInfo;
         this.onPositionChanged();
      }

   }

   public void setPlaybackInfo(PlaybackInfo playbackInfo) {
      Intrinsics.checkNotNullParameter(playbackInfo, "playbackInfo");
      this.playbackInfo = playbackInfo;
      this.setPositionInfo(this.createPositionInfo(playbackInfo));
   }

   /**
    * Subclasses may override this; the default copies position and duration straight from the
    * info.
    */
   protected PlaybackTracker.PositionInfo createPositionInfo(PlaybackInfo playbackInfo) {
      Intrinsics.checkNotNullParameter(playbackInfo, "playbackInfo");
      return new PlaybackTracker.PositionInfo(playbackInfo.getPosition(), playbackInfo.getDuration());
   }

   /**
    * The position is cleared first, so onPositionChanged runs while the old playback info is still
    * set; it runs only if a position was set before.
    */
   protected void resetPlayback() {
      this.setPositionInfo((PlaybackTracker.PositionInfo)null);
      this.playbackInfo = null;
   }

   /**
    * Compares ids, reading a null asset or a null id as an empty string. Another object with the
    * same id is not stored, and a switch between null and an asset whose id is null changes
    * nothing. On a change the new asset is stored before resetPlayback, so the hooks it triggers
    * see the new asset.
    */
   public final void setAsset(Asset asset) {
      Identifiable current = this.asset;
      String newId = null;
      String currentId;
      if(current != null) {
         currentId = current.getId();
      } else {
         currentId = null;
      }

      if(currentId == null) {
         currentId = "";
      }

      if(asset != null) {
         newId = asset.getId();
      }

      if(newId == null) {
         newId = "";
      }

      if(!Intrinsics.areEqual(currentId, newId)) {
         this.asset = asset;
         this.resetPlayback();
      }

   }

   public void clearAsset() {
      this.setAsset((Asset)null);
   }

   public abstract void startTracking();

   protected void onIdle() {
   }

   protected void onPositionChanged() {
   }

   protected void onPlay() {
   }

   protected void onPause() {
   }

   public void onAttached() {
   }

   /**
    * Prepared maps to onPlay, Paused to onPause and Stopped to onIdle. Every other event is
    * ignored. (The player sends PausedEvent when it pauses; nothing sends InitializedEvent.)
    */
   public void dispatchEvent(PlayerEvent event) {
      Intrinsics.checkNotNullParameter(event, "event");
      if(Intrinsics.areEqual(event, PlayerEvent.PreparedEvent.INSTANCE)) {
         this.onPlay();
      } else if(Intrinsics.areEqual(event, PlayerEvent.PausedEvent.INSTANCE)) {
         this.onPause();
      } else if(Intrinsics.areEqual(event, PlayerEvent.StoppedEvent.INSTANCE)) {
         this.onIdle();
      }

   }

   /**
    * A position and duration pair. It is valid only when the position is zero or more and the
    * duration is positive: (0, 1000) is valid but (500, 0) is not.
    */
   public static final class PositionInfo {
      private final long position;
      private final long duration;
      private final boolean valid;

      public PositionInfo(long position, long duration) {
         this.position = position;
         this.duration = duration;
         boolean isValid;
         if(position >= 0L && duration > 0L) {
            isValid = true;
         } else {
            isValid = false;
         }

         this.valid = isValid;
      }

      public final long getDuration() {
         return this.duration;
      }

      public final long getPosition() {
         return this.position;
      }

      public final boolean isValid() {
         return this.valid;
      }

      @Override
      public boolean equals(Object other) {
         boolean same = true;
         boolean result;
         if(this == other) {
            result = same;
         } else if(!(other instanceof PlaybackTracker.PositionInfo)) {
            result = false;
         } else {
            if(this.position != ((PlaybackTracker.PositionInfo)other).position) {
               result = false;
            } else if(this.duration != ((PlaybackTracker.PositionInfo)other).duration) {
               result = false;
            } else {
               result = same;
            }

            return result;
         }

         return result;
      }

      @Override
      public int hashCode() {
         return Long.hashCode(this.position) * 31 + Long.hashCode(this.duration);
      }

      @Override
      public String toString() {
         StringBuilder builder = new StringBuilder();
         builder.append("PositionInfo(position=").append(this.position).append(", duration=");
         return builder.append(this.duration).append(")").toString();
      }
   }
}
