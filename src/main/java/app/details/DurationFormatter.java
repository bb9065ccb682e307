/*
 * Turns a count of minutes into a short text made of an hours part and a minutes part, each left
 * out when zero.
 */
package app.details;

import app.attrs.Strings;
import app.ext.ResourceKt;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;

public final class DurationFormatter {
  public static final DurationFormatter INSTANCE = new DurationFormatter();

  public final String formatMinutes(int minutes) {
    return formatDuration(minutes);
  }

  public final String formatDuration(long minutes) {
    // The sign is dropped first; e.g. 135 gives 2 hours and 15 minutes joined by a space, 60 gives
    // only the hours part, and 0 gives an empty string.
    long hours = TimeUnit.MINUTES.toHours(Math.abs(minutes));
    long remainingMinutes = TimeUnit.MINUTES.toMinutes(Math.abs(minutes)) % 60L;
    ArrayList<String> list = new ArrayList<>();
    long part = hours;
    Long boxedPart = (part > 0L) ? Long.valueOf(part) : null;
    if (boxedPart != null) {
      long value = boxedPart.longValue();
      list.add(ResourceKt.getFormattedString(Strings.hours, new Object[] { Long.valueOf(value) }));
    } 
    part = remainingMinutes;
    boxedPart = (part > 0L) ? Long.valueOf(part) : null;
    if (boxedPart != null) {
      long value = boxedPart.longValue();
      list.add(ResourceKt.getFormattedString(Strings.minutes, new Object[] { Long.valueOf(value) }));
    } 
    return CollectionsKt.joinToString(list, " ", "", "", -1, "...", null);
  }

  private DurationFormatter() {}
}
