/*
 * Builds the image reference shown for an EPG channel. A channel with an asset id gets a reference
 * created from its thumbnail URL and title; any other channel, or a creation that returns null,
 * gets the shared empty reference.
 */
package app.epg.episodes;

import kotlin.jvm.internal.Intrinsics;

import com.selnolix.model.epg.EpgChannel;
import com.selnolix.utils.CompositeImageRef;

public abstract class ChannelThumbnails {
    public static final CompositeImageRef getThumbnail(EpgChannel channel) {
        return buildThumbnail(channel);
    }

    private static final CompositeImageRef buildThumbnail(EpgChannel channel) {
        CompositeImageRef thumbnail;

        EpgChannel epgChannel = channel.hasAssetId() ? channel : null;
        if (epgChannel != null) {
            String thumbnailUrl = channel.getThumbnail();
            // Throws NullPointerException when the channel reports a null thumbnail URL, instead
            // of falling back to the empty reference.
            Intrinsics.checkNotNullExpressionValue(thumbnailUrl, "<get-thumbnail>(...)");

            // 124 marks the remaining optional arguments as defaults
            thumbnail = CompositeImageRef.Companion.createFromUrl(thumbnailUrl, channel.getTitle(), null, null, null, -1L, -1L);
            if (thumbnail != null) {
                return thumbnail;
            }
        }
        return CompositeImageRef.Companion.getEmpty();
    }
}
