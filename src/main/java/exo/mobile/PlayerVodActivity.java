/*
 * Video-on-demand player screen built on the base player activity. It uses a fixed layout,
 * finishes when playback ends and hides the favorite button. A PlayerDialogs instance supplies the
 * stream addresses to resolveUris. preparePlayer restores a saved window and position before
 * ExoPlayer prepares.
 */
package exo.mobile;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;

import exo.PlayerDialogs;

import tv.torrovo.mobile.R;
import tv.evrodor.entities.Channel;
import tv.evrodor.entities.TVItem;

public class PlayerVodActivity extends PlayerActivity {

    /**
     * Holds the primary and alternate source URLs; it is created in initChannelController and is
     * read by resolveUris and isLiveOnly.
     */
    protected PlayerDialogs sourceProvider;

    @Override
    protected final int getLayoutResId() {
        return R.layout.player_vod_activity;
    }

    @Override
    protected final boolean isFinishOnEnd() {
        return true;
    }


    @Override
    protected final boolean isFavoriteButtonVisible() {
        return false;
    }

    @Override
    protected final void initChannelController() {
        sourceProvider = new PlayerDialogs(this);
    }

    @Override
    protected final void fetchFavoriteState(Channel channel) {

    }

    @Override
    protected final Uri[] resolveUris() {

        String primarySource = sourceProvider.getPrimarySource();
        String altSource = sourceProvider.getAltSource();

        // An alternate source goes first and the primary second, so alt "b" and primary "a" give
        // [b, a]; a null or empty alternate yields only the primary.
        if (!TextUtils.isEmpty(altSource)) {
            return new Uri[] {
                    Uri.parse(altSource),
                    Uri.parse(primarySource),
            };
        } else {
            return new Uri[] {
                    Uri.parse(primarySource)
            };
        }
    }

    @Override
    protected final void preparePlayer(MediaSource sources) {

        // A windowIndex of -1 means no saved position; otherwise the seek happens first, and
        // resetPosition false makes prepare keep it.
        boolean hasResumePosition = windowIndex != -1;
        if (hasResumePosition) {
            player.seekTo(windowIndex, playbackPosition);
        }

        player.prepare(sources, !hasResumePosition, false);
    }

    @Override
    public final boolean isLiveOnly() {
        return sourceProvider.isLiveOnly(player.getCurrentWindowIndex());
    }

    public final Player releasePlayer() {
        return player;
    }

    @Override
    public final TVItem getTvItem() {
        return null;
    }
}
