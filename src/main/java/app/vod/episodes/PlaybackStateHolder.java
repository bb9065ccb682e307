/*
 * Single-method interface returning a Listing from getPlaybackStateSource.
 */
package app.vod.episodes;

import app.vod.playlist.Listing;

public interface PlaybackStateHolder {
  Listing getPlaybackStateSource();
}
