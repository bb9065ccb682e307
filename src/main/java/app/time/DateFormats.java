/*
 * Caches SimpleDateFormat instances for short dates, weekdays and day of month, and builds
 * upper-case date headers from them. Each getter first calls invalidateCache, which drops cached
 * formats when the locale from LocaleHolder or the system date format has changed. It then sets
 * the current zone from TimeZoneMonitor on the format it returns. All state is static, and every
 * caller shares the returned instances.
 */
package app.time;

import app.util.TimeFormatter;

import app.ids.StringIds;

import app.common.TimeZoneMonitor;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.clock.LocaleHolder;

public abstract class DateFormats {
    private static SimpleDateFormat shortDateFormat;
    private static SimpleDateFormat cachedFormat;
    private static SimpleDateFormat dayFormat;
    private static SimpleDateFormat weekdayFormat;
    private static DateFormat systemDateFormat;
    private static Locale locale;
    private static Date cachedDate;

    private static void invalidateCache(Context context) {
        boolean localeChanged;
        // A missing stored locale counts as a change, so the first call always resets the caches.
        if (locale != null && LocaleHolder.Companion.getInstance().getLocale().equals(locale)) {
            localeChanged = false;
        } else {
            localeChanged = true;
        }

      DateFormat systemDateFormat;
      boolean displayChanged;
      // When the locale changed, the system format is not read and null is stored. The next call
      // then finds no stored format, counts that as a change and clears the caches once more.
      if (localeChanged == true) {
        displayChanged = false;
        systemDateFormat = null;
      } else {
        systemDateFormat = android.text.format.DateFormat.getDateFormat(context);
        displayChanged = !(DateFormats.systemDateFormat != null && systemDateFormat.equals(DateFormats.systemDateFormat));
      }
      if (localeChanged || displayChanged) {
        locale = LocaleHolder.Companion.getInstance().getLocale();
        DateFormats.systemDateFormat = systemDateFormat;
        shortDateFormat = null;
        cachedFormat = null;
        // dayFormat keeps its instance across these resets.
        weekdayFormat = null;
      }
    }

    public static SimpleDateFormat getShortDateFormat(Context context) {
        invalidateCache(context);

        // system date format without the year part
        if (shortDateFormat == null) {
            SimpleDateFormat dateFormat = (SimpleDateFormat) android.text.format.DateFormat.getDateFormat(context.getApplicationContext());
            String pattern = dateFormat.toPattern();
            // Strips each run of y together with the non-letters around it. For example, "M/d/yy"
            // becomes "M/d", "dd.MM.yyyy" becomes "dd.MM" and "y-MM-dd" becomes "MM-dd".
            String newPattern = pattern.replaceAll("[^\\p{Alpha}]*y+[^\\p{Alpha}]*", "");

            dateFormat.applyPattern(newPattern);
            // Built from the pattern alone, so it uses the default locale, not the LocaleHolder
            // one.
            shortDateFormat = new SimpleDateFormat(dateFormat.toPattern());
        }
        // The zone is set on every call, so a zone change reaches the cached instance.
        shortDateFormat.setTimeZone(TimeZoneMonitor.Companion.getInstance().getCurrentZone());
        return shortDateFormat;
    }

    public static SimpleDateFormat getDayFormat(Context context) {
      invalidateCache(context);
      if (dayFormat == null) {
        dayFormat = new SimpleDateFormat("dd");
      }

      dayFormat.setTimeZone(TimeZoneMonitor.Companion.getInstance().getCurrentZone());

      return dayFormat;
    }

    public static SimpleDateFormat getWeekdayFormat(Context context) {
      invalidateCache(context);

      if (weekdayFormat == null) {
        weekdayFormat = new SimpleDateFormat("EEE");
      }

      weekdayFormat.setTimeZone(TimeZoneMonitor.Companion.getInstance().getCurrentZone());

      return weekdayFormat;
    }

    public static String formatDateHeader(Context context, long startTimeMillis) {
        invalidateCache(context);

        if (cachedDate == null) {
            cachedDate = new Date();
        }
        // One shared Date is reused for every header instead of allocating per call.
        cachedDate.setTime(startTimeMillis);

        String time = TimeFormatter.formatTimeMillis(context, startTimeMillis);
        String date = getShortDateFormat(context).format(cachedDate);
        String weekday = getWeekdayFormat(context).format(cachedDate);
        // Passes time, weekday and short date in the order the format string expects, then
        // upper-cases the whole result with the default locale.
        return String.format(context.getString(StringIds.dateHeaderFormat), time, weekday, date).toUpperCase();
    }
}
