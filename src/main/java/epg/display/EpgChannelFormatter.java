/*
 * Builds a display string for an EPG channel by inserting its name into one of two string format
 * resources, chosen by the alternate flag.
 */
package epg.display;

import app.epg.model.StyleRes;

import app.ext.ResourceKt;

import com.selnolix.model.epg.EpgChannel;

public final class EpgChannelFormatter {
    public static final EpgChannelFormatter instance = new EpgChannelFormatter();

    private EpgChannelFormatter() {
    }

    public final String formatChannelName(EpgChannel channel, boolean alternate) {
        int formatRes = alternate ? StyleRes.channelNameFormatAlt : StyleRes.channelNameFormat;
        String name = channel.getName();
        return ResourceKt.getFormattedString(formatRes, name);
    }
}
