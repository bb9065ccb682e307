package app.epg2;

import Za.i_2;
import Za.m_2;

import epg.guide.EpgSelection;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Passes a selection on only when hasCategoriesFlag is true. Otherwise it yields an
 * IllegalArgumentException that fails the load.
 */
final class ValidatedListMapper extends Lambda implements Function1 {
    public static final ValidatedListMapper INSTANCE = new ValidatedListMapper();

    ValidatedListMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        return invoke((EpgSelection) p1);
    }

    public final m_2 invoke(EpgSelection channelList) {
        Intrinsics.checkNotNullParameter(channelList, "it");
        return channelList.hasCategoriesFlag() ? i_2.z(channelList) : i_2.q(new IllegalArgumentException("Invalid ChannelList data"));
    }
}
