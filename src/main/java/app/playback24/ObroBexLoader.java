package app.playback24;

import app.epg12.EpgAssetUtils;
import app.playback22.PlaybackRetryHandler;

import java.util.concurrent.TimeUnit;

import io.reactivex.Maybe;

import android.content.Context;

import com.selnolix.model.common.Stream;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.playback.PlaybackDataOptions;
import com.selnolix.model.playback.PlaybackEntryPoint;

import media.StreamTypes;
import app.playback22.StreamPlaybackSource;

/**
 * Singleton playback source for EPG assets. The same INSTANCE is passed to the loader as the
 * source of the playback data.
 */
public final class ObroBexLoader extends StreamPlaybackSource {
    public static final ObroBexLoader INSTANCE = new ObroBexLoader();

    private ObroBexLoader() {
    }

    // First stream of the asset whose type can be played, or null.
    private static Stream findPlayableStream(EpgAsset epgAsset) {
        // Stream order decides which stream wins. Every item is cast to Stream, so a non-Stream
        // element throws ClassCastException.
        for (Object item : epgAsset.getStreams()) {
            Stream stream = (Stream) item;
            if (StreamTypes.isPlayable(stream.getFormat())) {
                return stream;
            }
        }
        return null;
    }

    /**
     * The channel, context and entry point are forwarded to the loader as given. Only the chosen
     * stream comes from the asset; a programme no longer live asks for the archive from its start.
     */
    public final Maybe loadPlaybackStreams(EpgChannel epgChannel, EpgAsset epgAsset, PlaybackEntryPoint entryPoint, Context context) {
        return Maybe.fromCallable(() -> findPlayableStream(epgAsset))
                .flatMap(stream -> PlaybackRetryHandler.retrieveInternalWithDefaults(INSTANCE, (Stream) stream, epgChannel, context,
                        new PlaybackDataOptions(EpgAssetUtils.isLiveAsset(epgAsset) ? 0L : TimeUnit.MILLISECONDS.toSeconds(epgAsset.getStartTime()), "", entryPoint), false, 16, null));
    }
}
