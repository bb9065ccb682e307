/*
 * Formats a count of seconds as a duration, and an hour and minute as clock text that follows the
 * context's 12- or 24-hour setting. formatTimeMillis reduces a millisecond time to its hour and
 * minute and passes them to formatHourMinute, which pads with padTwoDigits.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;

public abstract class TimeFormatter {

    /**
     * Left-pads values below ten with one zero: 7 gives "07", while 42 stays "42".
     */
    public static String padTwoDigits(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return String.valueOf(value);
    }

    public static String formatDuration(int seconds, boolean alwaysShowHours, boolean showSeconds) {
        // -1 marks an unknown duration and maps to a fixed placeholder.
        if (seconds == -1) {
            return "--:--:--";
        }
        StringBuilder sb = new StringBuilder();
        int hours = seconds / 3600;
        if (alwaysShowHours || hours > 0) {
            sb.append(hours + ":");
        }
        int hourSeconds = hours * 3600;
        int minutes = (seconds - hourSeconds) / 60;
        sb.append(padTwoDigits(minutes));
        if (showSeconds) {
            // Seconds left after hours and minutes: 3725 with showSeconds gives 1 hour, 2 minutes
            // and 5 seconds, so "1:02:05", with the hours not padded.
            sb.append(':' + padTwoDigits(seconds - (hourSeconds + (minutes * 60))));
        }
        String result = sb.toString();
        return result;
    }

    public static String formatHourMinute(Context context, int hour, int minute) {
        String first;
        String temp;
        String second = null;
        if (!DateFormat.is24HourFormat(context)) {
            // 12-hour clock: hour text plus an am/pm suffix
            if (hour <= 11) {
                first = hour == 0 ? "12" : padTwoDigits(hour);
                second = "am";
            } else if (hour >= 12) {
                second = "pm";
                first = padTwoDigits(hour != 12 ? hour - 12 : hour);
            } else {
                first = null;
            }
        } else {
            // In 24-hour text second is still null here, so no suffix is added: hour 9, minute 7
            // gives "09:07".
            first = padTwoDigits(hour);
            temp = null;
            StringBuilder sb = new StringBuilder();
            sb.append(first);
            sb.append(':');
            sb.append(padTwoDigits(minute));
            if (!TextUtils.isEmpty(second)) {
                sb.append(second);
            }
            String result = sb.toString();
            return result;
        }
        // Swaps so second holds the hour text and first the suffix: hour 15, minute 5 gives
        // "03:05pm", and hour 0 shows as "12".
        temp = first;
        first = second;
        second = temp;
        StringBuilder sb3 = new StringBuilder();
        sb3.append(second);
        sb3.append(':');
        sb3.append(padTwoDigits(minute));
        if (!TextUtils.isEmpty(first)) {
            sb3.append(first);
        }
        String result = sb3.toString();
        return result;
    }

    public static String formatTimeMillis(Context context, long timeMillis) {
        // Time() uses the default time zone, so the hour and minute are local.
        Time time = new Time();
        time.set(timeMillis);
        return formatHourMinute(context, time.hour, time.minute);
    }
}
