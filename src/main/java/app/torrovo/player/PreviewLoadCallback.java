/*
 * Receives the text of a preview playlist download started by updatePreview and turns it into a
 * preview source, or falls back to the other playlist. Parsing and logging run on the calling
 * thread. Every change to player state is posted to the main handler, where updatePreviewIfChanged
 * allows at most one fallback.
 */
package app.torrovo.player;

import kotlin.Unit;

import android.util.Log;

import app.hls.PlaylistDispatcher;

import app.playlist.PreviewPlaylistInfo;

import media.preview.PreviewSource;

import app.task.Cancellable;

/**
 * Preview loading callback that dispatches results onto the player's handler thread.
 */
public final class PreviewLoadCallback implements Cancellable.Callback {
    PreviewLoadCallback(PreviewPlaylistInfo playlistInfo,
                        ContentExoPlayer player,
                        PreviewPlaylistInfo fallbackInfo) {
        this.playlistInfo = playlistInfo;
        this.player = player;
        this.fallbackInfo = fallbackInfo;
    }

    @Override
    public void onError(Throwable e) {
        Log.e(player.getCacheName(),
                "Failed to load preview by url(" + playlistInfo.getUrl() + ")",
                e);
        // On failure, the fallback playlist is tried only if it differs from the one that just
        // failed.
        player.runOnHandler(player.getMainHandler(), () -> {
            ContentExoPlayer.updatePreviewIfChanged(fallbackInfo, player, playlistInfo);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onResult(String response) {
        // A null parse result is treated like a failed load and leads to the same single fallback
        // attempt.
        final PreviewSource source = PlaylistDispatcher.INSTANCE.parse(playlistInfo, response);
        if (source != null) {
            Log.i(player.getCacheName(),
                    "Playback preview loaded (" + source.getType() + ", " + source.getUrlCount() + ")");
        }

        player.runOnHandler(player.getMainHandler(), () -> {
            if (source != null) {
                player.setPreview(source);
            } else {
                ContentExoPlayer.updatePreviewIfChanged(fallbackInfo, player, playlistInfo);
            }
            return Unit.INSTANCE;
        });
    }

    // ── injected deps ────────────────────────────────────────────────────

    final PreviewPlaylistInfo playlistInfo;
    final ContentExoPlayer player;
    final PreviewPlaylistInfo fallbackInfo;
}
