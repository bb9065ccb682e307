// Stand-in for the episode players' analytics tracker (its service is not rebuilt): it sends nothing.
package analytics;

import com.selnolix.epg.episodes.EpgEpisodePlaylist;
import com.selnolix.model.epg.EpgBaseAsset;

/**
 * Stand-in (written from its one caller, the episode-playlist archive presenter): the analytics
 * tracker of an episode played from a playlist. The analytics service it reports to is not rebuilt,
 * so it only keeps what the presenter hands it: the episode, its playlist, the stream's start offset
 * and whether the episode was played to its end.
 */
public final class AnalyticsTracker {
    private EpgBaseAsset asset;
    private EpgEpisodePlaylist playlist;
    private long offset = -1L;
    private boolean completed;

    public void setAsset(EpgBaseAsset asset) {
        if (this.asset == null || asset == null || !asset.getId().equals(this.asset.getId())) completed = false;
        this.asset = asset;
    }

    public void setPlaylist(EpgEpisodePlaylist playlist) {
        this.playlist = playlist;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void trackCompleted() {
        completed = asset != null && asset.hasId();
    }
}
