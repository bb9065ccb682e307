/*
 * Adapts onPreviewPlaylistsInfoResolved to a one-argument Kotlin function returning Unit, so the
 * media source factory can hand resolved preview playlists back to this player.
 */
package app.torrovo.player;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import java.util.List;

/** Function reference to {@link ContentExoPlayer}'s {@code onPreviewPlaylistsInfoResolved}. */
final class PreviewPlaylistsRef extends FunctionReferenceImpl implements Function1 {
    PreviewPlaylistsRef(Object delegate) {
        super(1, delegate, ContentExoPlayer.class, "onPreviewPlaylistsInfoResolved", "onPreviewPlaylistsInfoResolved(Ljava/util/List;)V", 0);
    }

    public final void applyPlaylists(
            List playlists) {
        ((ContentExoPlayer) this.receiver).onPreviewPlaylistsInfoResolved(playlists);
    }
    /**
     * The raw list is passed on as is; its items are treated as PreviewPlaylistInfo.
     */
    @Override public Object invoke(Object playlists) { applyPlaylists((List)playlists); return Unit.INSTANCE; }
}
