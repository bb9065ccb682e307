/*
 * For an EPG asset or channel, picks the first stream whose isDefaultExtra is true. When no stream
 * qualifies, including when the list is empty, it falls back to the empty Stream, so neither
 * helper returns null.
 */
package com.selnolix.model.common;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;

import java.util.Iterator;

public abstract class ActiveStreamsKt {
    public static final Stream getFirstActiveStream(EpgAsset asset) {
        Iterator iterator = asset.getStreams().iterator();
        Object candidate;
        // Each pass takes the next stream, and the loop stops at the first one with isDefaultExtra
        // true; running out of streams leaves candidate null.
        do {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }
            candidate = iterator.next();
        } while (!((Stream) candidate).isDefaultExtra());
        Stream stream = (Stream) candidate;
        return stream == null ? Stream.Companion.getEmpty() : stream;
    }

    public static final Stream getFirstActiveStreamOfChannel(EpgChannel channel) {
        // Same search as getFirstActiveStream, run over the channel's streams.
        Iterable streams = channel.getStreams();
        Iterator iterator = streams.iterator();
        Object candidate;
        do {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }
            candidate = iterator.next();
        } while (!((Stream) candidate).isDefaultExtra());
        Stream stream = (Stream) candidate;
        return stream == null ? Stream.Companion.getEmpty() : stream;
    }
}
