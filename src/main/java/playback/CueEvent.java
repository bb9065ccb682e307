/*
 * Represents a subtitle cue update in one of two forms: the NullCues singleton, meaning no cues,
 * or ExoCues wrapping a media3 CueGroup that may be null. ExoCues compares and hashes by its
 * group, and NullCues treats every NullCues as equal.
 */
package playback;

import kotlin.jvm.internal.Intrinsics;

import androidx.media3.common.text.CueGroup;

public interface CueEvent {
   /**
    * Use INSTANCE. The constructor is private and the one instance is created when the class
    * loads.
    */
   public static final class NullCues implements CueEvent {
      public static final CueEvent.NullCues INSTANCE;

      private NullCues() {
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) return true;
         if (!(other instanceof CueEvent.NullCues)) return false;
         return true;
      }

      @Override
      public int hashCode() {
         // A fixed value keeps hashCode consistent with equals, since every NullCues is equal to
         // every other.
         return -1026911726;
      }

      @Override
      public String toString() {
         return "Null";
      }

      static {
         CueEvent.NullCues instance = new CueEvent.NullCues();
         INSTANCE = instance;
      }
   }

   public static final class ExoCues implements CueEvent {
      private final CueGroup cueGroup;

      public ExoCues(CueGroup cueGroup) {
         this.cueGroup = cueGroup;
      }

      public final CueGroup getCueGroup() {
         return this.cueGroup;
      }

      @Override
      public String toString() {
         return "ExoCues(cueGroup=" + this.cueGroup + ")";
      }

      @Override
      public int hashCode() {
         // A null group hashes to 0, which matches equals, because areEqual treats two nulls as
         // equal.
         return this.cueGroup == null ? 0 : this.cueGroup.hashCode();
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) return true;
         if (!(other instanceof CueEvent.ExoCues)) return false;
         CueEvent.ExoCues that = (CueEvent.ExoCues)other;
         if (!Intrinsics.areEqual(this.cueGroup, that.cueGroup)) return false;
         return true;
      }
   }
}
