/*
 * Single-method interface returning a PlayTarget from getPlaybackState.
 */
package app.vod.episodes;

import app.vod.playlist.PlayTarget;

public interface PlaybackStateOwner {
  PlayTarget getPlaybackState();
}
