/*
 * Player lifecycle and state events. Most event types are stateless singletons reached through
 * INSTANCE; they do not override equals, so they match by identity. LoadErrorEvent, ErrorEvent and
 * BufferingUpdated carry data and use value equality, hashCode and a readable toString.
 */
package playback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class PlayerEvent {
   /**
    * The no-argument constructor is private; subclasses reach it through the marker constructor.
    */
   private PlayerEvent() {
   }

   /**
    * The marker is ignored, and every subclass passes null.
    */
   public PlayerEvent(DefaultConstructorMarker $constructor_marker) {
      this();
   }

   /**
    * Singleton without state. Compare against INSTANCE, since equals is identity-based.
    */
   public static final class CompletedEvent extends PlayerEvent {
      public static final PlayerEvent.CompletedEvent INSTANCE;

      private CompletedEvent() {
         super((DefaultConstructorMarker)null);
      }

      static {
         // Built once when the class loads; no other instance can be created through the private
         // constructor.
         PlayerEvent.CompletedEvent instance = new PlayerEvent.CompletedEvent();
         INSTANCE = instance;
      }
   }

   /**
    * Singleton without state, matched by identity against INSTANCE.
    */
   public static final class PreparingEvent extends PlayerEvent {
      public static final PlayerEvent.PreparingEvent INSTANCE;

      private PreparingEvent() {
         super((DefaultConstructorMarker)null);
      }

      static {
         PlayerEvent.PreparingEvent instance = new PlayerEvent.PreparingEvent();
         INSTANCE = instance;
      }
   }

   /**
    * Singleton without state, matched by identity against INSTANCE.
    */
   public static final class ResumedEvent extends PlayerEvent {
      public static final PlayerEvent.ResumedEvent INSTANCE;

      private ResumedEvent() {
         super((DefaultConstructorMarker)null);
      }

      static {
         PlayerEvent.ResumedEvent instance = new PlayerEvent.ResumedEvent();
         INSTANCE = instance;
      }
   }

   /**
    * Singleton without state. It pairs with MutedEvent as the two mute-state events.
    */
   public static final class UnmutedEvent extends PlayerEvent {
      public static final PlayerEvent.UnmutedEvent INSTANCE;

      private UnmutedEvent() {
         super((DefaultConstructorMarker)null);
      }

      static {
         PlayerEvent.UnmutedEvent instance = new PlayerEvent.UnmutedEvent();
         INSTANCE = instance;
      }
   }

   /**
    * Singleton without state, matched by identity against INSTANCE.
    */
   public static final class MutedEvent extends PlayerEvent {
      public static final PlayerEvent.MutedEvent INSTANCE;

      private MutedEvent() {
         super((DefaultConstructorMarker)null);
      }

      static {
         PlayerEvent.MutedEvent instance = new PlayerEvent.MutedEvent();
         INSTANCE = instance;
      }
   }

   /**
    * Singleton without state, matched by identity against INSTANCE.
    */
   public static final class InitializedEvent extends PlayerEvent {
      public static final PlayerEvent.InitializedEvent INSTANCE;

      private InitializedEvent() {
         super((DefaultConstructorMarker)null);
      }

      static {
         PlayerEvent.InitializedEvent instance = new PlayerEvent.InitializedEvent();
         INSTANCE = instance;
      }
   }

   /**
    * Singleton without state, matched by identity against INSTANCE.
    */
   public static final class ReleasedEvent extends PlayerEvent {
      public static final PlayerEvent.ReleasedEvent INSTANCE;

      private ReleasedEvent() {
         super((DefaultConstructorMarker)null);
      }

      static {
         PlayerEvent.ReleasedEvent instance = new PlayerEvent.ReleasedEvent();
         INSTANCE = instance;
      }
   }

   /**
    * Singleton without state, matched by identity against INSTANCE.
    */
   public static final class StartedEvent extends PlayerEvent {
      public static final PlayerEvent.StartedEvent INSTANCE;

      private StartedEvent() {
         super((DefaultConstructorMarker)null);
      }

      static {
         PlayerEvent.StartedEvent instance = new PlayerEvent.StartedEvent();
         INSTANCE = instance;
      }
   }

   /**
    * Singleton without state. It is a separate type from PreparingEvent, so each needs its own
    * check.
    */
   public static final class PreparedEvent extends PlayerEvent {
      public static final PlayerEvent.PreparedEvent INSTANCE;

      private PreparedEvent() {
         super((DefaultConstructorMarker)null);
      }

      static {
         PlayerEvent.PreparedEvent instance = new PlayerEvent.PreparedEvent();
         INSTANCE = instance;
      }
   }

   /**
    * Singleton without state, matched by identity against INSTANCE.
    */
   public static final class StoppedEvent extends PlayerEvent {
      public static final PlayerEvent.StoppedEvent INSTANCE;

      private StoppedEvent() {
         super((DefaultConstructorMarker)null);
      }

      static {
         PlayerEvent.StoppedEvent instance = new PlayerEvent.StoppedEvent();
         INSTANCE = instance;
      }
   }

   /**
    * Value event for a failed load. Two instances are equal when url, errorMessage and extra all
    * match.
    */
   public static final class LoadErrorEvent extends PlayerEvent {
      private final String url;
      private final String errorMessage;
      private final String extra;

      /**
       * All three strings must be non-null; the parameter checks throw on null, so pass "" for an
       * absent value.
       */
      public LoadErrorEvent(String url, String errorMessage, String extra) {
         super((DefaultConstructorMarker)null);
         Intrinsics.checkNotNullParameter(url, "url");
         Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
         Intrinsics.checkNotNullParameter(extra, "extra");
         this.url = url;
         this.errorMessage = errorMessage;
         this.extra = extra;
      }

      public final String getErrorMessage() {
         return this.errorMessage;
      }

      public final String getExtra() {
         return this.extra;
      }

      public final String getUrl() {
         return this.url;
      }

      @Override
      public String toString() {
         // The output is prefixed "LoadError", not the class name, which matters to anything
         // matching log text.
         return "LoadError(url=" + this.url + ", errorMessage=" + this.errorMessage + ", extra=" + this.extra + ")";
      }

      @Override
      public int hashCode() {
         // Combines the three field hashes with multiplier 31. For field hashes 1, 2 and 3 this
         // gives (1*31+2)*31+3 = 1026, and int overflow simply wraps.
         return (this.url.hashCode() * 31 + this.errorMessage.hashCode()) * 31 + this.extra.hashCode();
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) return true;
         if (!(other instanceof PlayerEvent.LoadErrorEvent)) return false;
         PlayerEvent.LoadErrorEvent that = (PlayerEvent.LoadErrorEvent)other;
         if (!Intrinsics.areEqual(this.url, that.url)) return false;
         if (!Intrinsics.areEqual(this.errorMessage, that.errorMessage)) return false;
         if (!Intrinsics.areEqual(this.extra, that.extra)) return false;
         return true;
      }
   }

   /**
    * Singleton without state, matched by identity against INSTANCE.
    */
   public static final class SeekingEvent extends PlayerEvent {
      public static final PlayerEvent.SeekingEvent INSTANCE;

      private SeekingEvent() {
         super((DefaultConstructorMarker)null);
      }

      static {
         PlayerEvent.SeekingEvent instance = new PlayerEvent.SeekingEvent();
         INSTANCE = instance;
      }
   }

   /**
    * Value event wrapping a PlaybackException, which may be null.
    */
   public static final class ErrorEvent extends PlayerEvent {
      private final PlaybackException error;

      /**
       * No null check here, unlike LoadErrorEvent, so a null error is stored as given.
       */
      public ErrorEvent(PlaybackException error) {
         super((DefaultConstructorMarker)null);
         this.error = error;
      }

      public final PlaybackException getError() {
         return this.error;
      }

      @Override
      public String toString() {
         return "Error(error=" + this.error + ")";
      }

      @Override
      public int hashCode() {
         // A null error hashes to 0, consistent with the null-safe comparison in equals.
         return this.error == null ? 0 : this.error.hashCode();
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) return true;
         if (!(other instanceof PlayerEvent.ErrorEvent)) return false;
         PlayerEvent.ErrorEvent that = (PlayerEvent.ErrorEvent)other;
         // Equality delegates to PlaybackException.equals. That class is not overridden in the
         // hierarchy shown, so two distinct exceptions compare unequal.
         if (!Intrinsics.areEqual(this.error, that.error)) return false;
         return true;
      }
   }

   /**
    * Singleton without state. It is distinct from CompletedEvent and StoppedEvent, so each needs
    * its own check.
    */
   public static final class EndedEvent extends PlayerEvent {
      public static final PlayerEvent.EndedEvent INSTANCE;

      private EndedEvent() {
         super((DefaultConstructorMarker)null);
      }

      static {
         PlayerEvent.EndedEvent instance = new PlayerEvent.EndedEvent();
         INSTANCE = instance;
      }
   }

   /**
    * Carries the buffered amount. The value is stored as given, with no range check.
    */
   public static final class BufferingUpdated extends PlayerEvent {
      private final int percentage;

      public BufferingUpdated(int percentage) {
         super((DefaultConstructorMarker)null);
         this.percentage = percentage;
      }

      public final int getPercentage() {
         return this.percentage;
      }

      @Override
      public String toString() {
         return "BufferingUpdated(percentage=" + this.percentage + ")";
      }

      @Override
      public int hashCode() {
         // Hash from the int value alone, consistent with equals comparing only percentage.
         return Integer.hashCode(this.percentage);
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) return true;
         if (!(other instanceof PlayerEvent.BufferingUpdated)) return false;
         PlayerEvent.BufferingUpdated that = (PlayerEvent.BufferingUpdated)other;
         if (this.percentage != that.percentage) return false;
         return true;
      }
   }

   /**
    * Singleton without state, matched by identity against INSTANCE.
    */
   public static final class PlayingEvent extends PlayerEvent {
      public static final PlayerEvent.PlayingEvent INSTANCE;

      private PlayingEvent() {
         super((DefaultConstructorMarker)null);
      }

      static {
         PlayerEvent.PlayingEvent instance = new PlayerEvent.PlayingEvent();
         INSTANCE = instance;
      }
   }

   /**
    * Singleton without state, matched by identity against INSTANCE.
    */
   public static final class ReadyEvent extends PlayerEvent {
      public static final PlayerEvent.ReadyEvent INSTANCE;

      private ReadyEvent() {
         super((DefaultConstructorMarker)null);
      }

      static {
         PlayerEvent.ReadyEvent instance = new PlayerEvent.ReadyEvent();
         INSTANCE = instance;
      }
   }

   /**
    * Singleton without state, matched by identity against INSTANCE.
    */
   public static final class PausedEvent extends PlayerEvent {
      public static final PlayerEvent.PausedEvent INSTANCE;

      private PausedEvent() {
         super((DefaultConstructorMarker)null);
      }

      static {
         PlayerEvent.PausedEvent instance = new PlayerEvent.PausedEvent();
         INSTANCE = instance;
      }
   }
}
