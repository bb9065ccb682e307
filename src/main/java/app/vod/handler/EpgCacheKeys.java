/*
 * Picks the cache key for a channel type's EPG data: Teleteka and Radio get their own keys, every
 * other type shares "epg_regular", and a null type throws from the switch.
 */
package app.vod.handler;

import com.selnolix.model.epg.ChannelType;

public abstract class EpgCacheKeys {

    public static final String cacheKey(ChannelType channelType) {
        return keyFor(channelType);
    }

    private static final String keyFor(ChannelType channelType) {
        switch (channelType) {
            case Teleteka:
                return "epg_playlist";
            case Radio:
                return "epg_radio";
            default:
                return "epg_regular";
        }
    }
}
