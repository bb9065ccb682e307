/*
 * Validates each built selection. One that has categories passes on as a Maybe, and one without
 * becomes an IllegalArgumentException. Because this runs in flatMapMaybe, that error ends the load
 * stream, sets loading to FALSE and stops the player.
 */
package app.epg2;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import epg.guide.EpgSelection;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ValidatedListMapper extends Lambda implements Function1 {
    public static final ValidatedListMapper INSTANCE = new ValidatedListMapper();

    ValidatedListMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        return invoke((EpgSelection) value);
    }

    public final MaybeSource invoke(EpgSelection channelList) {
        Intrinsics.checkNotNullParameter(channelList, "it");
        return channelList.getHasCategories() ? Maybe.just(channelList) : Maybe.error(new IllegalArgumentException("Invalid ChannelList data"));
    }
}
