/*
 * Exception hierarchy for playback failures. Each instance may carry the PlaybackData being
 * played, so handlers can read a content id, a live flag and a stream URL without null checks.
 * Generic failures carry data; wrapped throwables carry none; player errors split into renderer,
 * audio sink and decoder subtypes. The base type extends Throwable directly, not Exception.
 */
package playback;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.selnolix.model.playback.PlaybackData;

public abstract class PlaybackException extends Throwable {
   private final PlaybackData playbackData;

   /**
    * The message is the cause's message when it is non-null and non-empty, otherwise "unknown
    * error". For example, a null cause or a cause with message "" both give "unknown error".
    */
   private PlaybackException(PlaybackData playbackData, Throwable cause) {
      super(cause != null && cause.getMessage() != null && cause.getMessage().length() != 0 ? cause.getMessage() : "unknown error", cause);
      this.playbackData = playbackData;
   }

   /**
    * Returns the data's extra field. Both a missing data object and a null extra give "".
    */
   public final String getContentId() {
      String value;
      if (this.playbackData != null) {
         value = this.playbackData.getExtra();
      } else {
         value = null;
      }

      String result = value;
      if (value == null) {
         result = "";
      }

      return result;
   }

   /**
    * True only when data exists and its getHasUrl reports true. Without data the result is false.
    */
   public final boolean isLive() {
      boolean live;
      if (this.playbackData != null && this.playbackData.getHasUrl()) {
         live = true;
      } else {
         live = false;
      }

      return live;
   }

   /**
    * Same fallback as getContentId: a missing data object or a null URL gives "".
    */
   public final String getStreamUrl() {
      String value;
      if (this.playbackData != null) {
         value = this.playbackData.getUrl();
      } else {
         value = null;
      }

      String result = value;
      if (value == null) {
         result = "";
      }

      return result;
   }

   /**
    * Public entry used by every subclass, which passes a null marker.
    */
   public PlaybackException(PlaybackData playbackData, Throwable cause, DefaultConstructorMarker marker) {
      this(playbackData, cause);
   }

   public static final class GenericPlaybackException extends PlaybackException {
      public GenericPlaybackException(PlaybackData playbackData, Throwable cause) {
         super(playbackData, cause, (DefaultConstructorMarker)null);
      }
   }

   public static final class WrappedException extends PlaybackException {
      /**
       * Carries no playback data, so getContentId and getStreamUrl return "" and isLive returns
       * false.
       */
      public WrappedException(Throwable cause) {
         super(null, cause, (DefaultConstructorMarker)null);
      }
   }

   public static class PlayerException extends PlaybackException {
      public PlayerException(PlaybackData playbackData, Throwable cause) {
         super(playbackData, cause, (DefaultConstructorMarker)null);
      }

      public static final class RendererException extends PlaybackException.PlayerException {
         public RendererException(PlaybackData playbackData, Throwable cause) {
            super(playbackData, cause);
         }
      }

      /** The audio output failed (media3's AudioSink errors). */
      public static final class AudioSinkException extends PlaybackException.PlayerException {
         public AudioSinkException(PlaybackData playbackData, Throwable cause) {
            super(playbackData, cause);
         }
      }

      public static final class DecoderException extends PlaybackException.PlayerException {
         public DecoderException(PlaybackData playbackData, Throwable cause) {
            super(playbackData, cause);
         }
      }
   }
}
