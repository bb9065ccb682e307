/*
 * The three stream kinds, Dash, Hls and Other. getEntries returns one entry list built from
 * values() when the enum loads.
 */
package playback;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StreamFormat {
   Dash,
   Hls,
   Other;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
