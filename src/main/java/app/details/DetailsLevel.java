/*
 * Three levels of detail for asset text; ENTRIES is built once, so getEntries returns the same
 * list each time.
 */
package app.details;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DetailsLevel {
  Default, Short, Full;

  private static final EnumEntries<DetailsLevel> ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<DetailsLevel> getEntries() {
    return ENTRIES;
  }
}
