package app.hls;

import app.playlist.PreviewPlaylistInfo;

import media.preview.PreviewSource;

import kotlin.jvm.internal.Intrinsics;

public final class PlaylistDispatcher {
    public static final PlaylistDispatcher INSTANCE = new PlaylistDispatcher();

    private PlaylistDispatcher() {
    }

    /**
     * Only HLS content is parsed, and any other content type yields null. The HLS parse itself can
     * also return null.
     */
    public final PreviewSource parse(PreviewPlaylistInfo previewPlaylistInfo, String str) {
        PreviewSource previewSource;
        Intrinsics.checkNotNullParameter(previewPlaylistInfo, "playlistInfo");
        Intrinsics.checkNotNullParameter(str, "rawPlaylist");
        switch (previewPlaylistInfo.getContentType()) {
            case Hls:
                previewSource = PlaylistParser.INSTANCE.parsePlaylist(previewPlaylistInfo, str);
                break;
            default:
                previewSource = null;
                break;
        }
        return previewSource;
    }
}
