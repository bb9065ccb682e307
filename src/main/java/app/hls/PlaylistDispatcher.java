/*
 * Routes a fetched preview playlist to a parser by content type: HLS content goes to
 * PlaylistParser, and every other content type yields null.
 */
package app.hls;

import app.playlist.PreviewPlaylistInfo;

import media.preview.PreviewSource;

import kotlin.jvm.internal.Intrinsics;

public final class PlaylistDispatcher {
    public static final PlaylistDispatcher INSTANCE = new PlaylistDispatcher();

    private PlaylistDispatcher() {
    }

    public final PreviewSource parse(PreviewPlaylistInfo playlistInfo, String rawPlaylist) {
        PreviewSource previewSource;
        Intrinsics.checkNotNullParameter(playlistInfo, "playlistInfo");
        Intrinsics.checkNotNullParameter(rawPlaylist, "rawPlaylist");
        // Adding a content type needs a case here; otherwise its playlists fall to the default and
        // produce null.
        switch (playlistInfo.getContentType()) {
            case Hls:
                previewSource = PlaylistParser.INSTANCE.parsePlaylist(playlistInfo, rawPlaylist);
                break;
            default:
                previewSource = null;
                break;
        }
        return previewSource;
    }
}
