/*
 * Maps a ParcelableString to its string value as a reusable Kotlin one-argument function, used to
 * unwrap the results of remote calls.
 */
package service.actions;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.ParcelableString;

final class ParcelableStringMapper extends Lambda<String> implements Function1<ParcelableString, String> {
    public static final ParcelableStringMapper INSTANCE = new ParcelableStringMapper();

    ParcelableStringMapper() {
        // The 1 is the function's arity, which Kotlin's Lambda base class takes.
        super(1);
    }

    @Override
    public final String invoke(ParcelableString parcelableString) {
        // A null item throws here instead of producing a null string.
        Intrinsics.checkNotNullParameter(parcelableString, "it");
        return parcelableString.getValue();
    }
}
