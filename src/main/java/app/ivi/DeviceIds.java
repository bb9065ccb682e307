package app.ivi;

import kotlin.collections.ArraysKt;

import app.prefs.AppSettings;
import app.prefs.PreferenceHelper;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Regex;

import kotlin.text.CharsKt;

public abstract class DeviceIds {
    private static final Regex letterPattern = new Regex("[a-zA-Z]");

    public static final String getDeviceId() {
        return buildDeviceId();
    }

    // Builds the id from the stored serial: the last decimal digit of each positive character value,
    // up to ten of them, then a dot, then more such digits until the id is fifteen characters long.
    private static final String buildDeviceId() {
        // The stored value is cast to String and then converted with toCharArray, so a missing
        // serial throws here.
        char[] serial = ((String) PreferenceHelper.INSTANCE.getValue(AppSettings.Keys.getSerialPref())).toCharArray();
        Intrinsics.checkNotNullExpressionValue(serial, "toCharArray(...)");
        StringBuilder builder = new StringBuilder();
        Character buf;
        int sp = 0;
        // sp is shared with the second loop, which resumes at the first character not used here. A
        // character whose value is zero or less adds no digit but still uses up a position.
        while (builder.length() < 10 && (buf = ArraysKt.getOrNull(serial, sp++)) != null) {
            Integer value = CharsKt.digitToIntOrNull(buf);
            Integer digit = value != null && value.intValue() > 0 ? value : null;
            if (digit != null) {
                builder.append(digit.intValue() % 10);
            }
        }
        String separator = ".";
        // The dot is appended even when the serial is empty, so the shortest id is ".". A long
        // enough serial gives ten digits, the dot and four more digits, in the form
        // 1234567890.1234.
        builder.append(separator);
        while (builder.length() < 15) {
            Character buf2 = ArraysKt.getOrNull(serial, sp++);
            if (buf2 == null) {
                break;
            }
            Integer char2 = CharsKt.digitToIntOrNull(buf2);
            Integer digit2 = char2 != null && char2.intValue() > 0 ? char2 : null;
            if (digit2 != null) {
                builder.append(digit2.intValue() % 10);
            }
        }
        String string = builder.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }
}
