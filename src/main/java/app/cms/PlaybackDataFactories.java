package app.cms;

import android.os.Bundle;

import app.remote.CmsManagerBase;
import app.remote.RemoteCall;

import com.selnolix.model.epg.EpgEpisodeAsset;
import com.selnolix.model.playback.PlaybackData;
import com.selnolix.model.playback.PlaybackDataOptions;

import io.reactivex.Maybe;

/**
 * Asks the central for the playback data of a stream (a channel, programme or VOD stream id):
 * the address to play with its markers and analytics. Empty when the central has none.
 */
public final class PlaybackDataFactories extends CmsManagerBase {
    public static final PlaybackDataFactories INSTANCE = new PlaybackDataFactories();

    private PlaybackDataFactories() {
    }

    public Maybe<PlaybackData> getPlaybackData(String streamId, PlaybackDataOptions options) {
        Bundle args = new Bundle();
        args.putString("id", streamId);
        args.putParcelable("options", options);
        return sendMaybe(RemoteCall.Stream_GetPlaybackData, args).map(data -> (PlaybackData) data);
    }

    /** The playback data of one stream of an EPG episode (PlaybackDataTask reads "stream"). */
    public Maybe<PlaybackData> createPlaybackData(EpgEpisodeAsset.Stream stream, PlaybackDataOptions options) {
        Bundle args = new Bundle();
        args.putParcelable("stream", stream);
        args.putParcelable("options", options);
        return sendMaybe(RemoteCall.EpgEpisodeStream_GetPlaybackData, args).map(data -> (PlaybackData) data);
    }
}
