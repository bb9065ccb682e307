package shared.support;

import android.os.Parcel;
import android.view.KeyEvent;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.List;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PluginExceptionsKt;

/**
 * The shared code that the build's shrinker moved out of the middle generation's data classes
 * (their serializers, toString, hashCode and Parcelable parts). The classes under the other
 * helper names (Helpers, Outline, StringHelper, SerialChecks...) extend this one, so every name
 * the data classes call reaches the same members.
 */
public class Outlined {
    protected Outlined() {
    }

    /** Throws the serializer's MissingFieldException for the required fields absent from {@code seen}. */
    public static void throwMissingFieldException(int seen, int required, SerialDescriptor descriptor) {
        PluginExceptionsKt.throwMissingFieldException(seen, required, descriptor);
    }

    public static StringBuilder newStringBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder startToString(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder startBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    public static String appendAndFinish(StringBuilder builder, Object value, char end) {
        return builder.append(value).append(end).toString();
    }

    public static String finishToString(StringBuilder builder, Object value, char end) {
        return appendAndFinish(builder, value, end);
    }

    public static String finishToStringList(StringBuilder builder, Object value, char end) {
        return appendAndFinish(builder, value, end);
    }

    public static String appendTextAndClose(StringBuilder builder, Object value, char end) {
        return appendAndFinish(builder, value, end);
    }

    public static String appendValueAndClose(StringBuilder builder, Object value, char end) {
        return appendAndFinish(builder, value, end);
    }

    public static String appendAndBuild(StringBuilder builder, Object value, char end) {
        return appendAndFinish(builder, value, end);
    }

    public static String appendIntAndBuild(StringBuilder builder, int value, char end) {
        return builder.append(value).append(end).toString();
    }

    public static String appendFieldAndClose(StringBuilder builder, Object value, char end) {
        return appendAndFinish(builder, value, end);
    }

    public static String appendListAndClose(StringBuilder builder, Object value, char end) {
        return appendAndFinish(builder, value, end);
    }

    /** One step of a generated hashCode: (acc + hash of value) * factor; null hashes to 0. */
    public static int hashStep(Object value, int acc, int factor) {
        return (acc + (value == null ? 0 : value.hashCode())) * factor;
    }

    public static int combineHash(Object value, int acc, int factor) {
        return hashStep(value, acc, factor);
    }

    public static int combineStringHash(Object value, int acc, int factor) {
        return hashStep(value, acc, factor);
    }

    public static int combineListHash(Object value, int acc, int factor) {
        return hashStep(value, acc, factor);
    }

    public static int mixHash(Object value, int acc, int factor) {
        return hashStep(value, acc, factor);
    }

    public static int hashCombine(Object value, int acc, int factor) {
        return hashStep(value, acc, factor);
    }

    /** Reads one item from the parcel into the list and returns the next index. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int addFromParcel(Parcelable.Creator creator, Parcel parcel, List list, int index, int step) {
        list.add(creator.createFromParcel(parcel));
        return index + step;
    }

    @SuppressWarnings("rawtypes")
    public static int readItemAndAdvance(Parcelable.Creator creator, Parcel parcel, List list, int index, int step) {
        return addFromParcel(creator, parcel, list, index, step);
    }

    /** Writes the list's size to the parcel and returns an iterator for writing its items. */
    @SuppressWarnings("rawtypes")
    public static Iterator writeSizeAndIterate(List list, Parcel parcel) {
        parcel.writeInt(list.size());
        return list.iterator();
    }

    /** The D-pad down key (forward through a list's rows). */
    public static boolean isDpadDown(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;
    }

    /** The D-pad up key (back through a list's rows). */
    public static boolean isDpadUp(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP;
    }

    /** The key's release. */
    public static boolean isKeyUp(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_UP;
    }
}
