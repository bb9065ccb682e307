/*
 * A SeasonLoader under another name, with no members of its own.
 */
package app.vod.episodes;

import app.vod.playlist.SeasonLoader;

public interface PlaybackDataSource extends SeasonLoader {
}
