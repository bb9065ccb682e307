package exo;

import android.app.Activity;
import android.content.Context;

import androidx.leanback.widget.PlaybackControlsRow;

import java.util.ArrayList;
import java.util.List;

import tv.torrovo.mobile.R;

import exo.ui.ChannelPlayerView;
import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.Channel;
import tv.evrodor.entities.FavoriteChannel;
import tv.evrodor.entities.Group;
import tv.evrodor.entities.TVItem;
import tv.evrodor.helpers.AppInitializer;
import tv.evrodor.entities.torrovo.ChannelUrl;

/**
 * The channel a player screen shows and the stream it plays. The first channel is the one the
 * screen was started with (extra "channel"); the stream URL is the one the middleware answered for
 * it, kept on the channel until another channel or programme is set.
 */
public final class ChannelController {
    private Channel channel;
    private ChannelPlayerView view;

    public ChannelController(Activity activity) {
        channel = activity.getIntent().getParcelableExtra("channel");
    }

    public Channel getChannel() {
        return channel;
    }

    /** Makes the channel the current one; its stream is asked for again. */
    public void setChannel(Channel channel) {
        this.channel = channel;
        channel.cleanUrl();
    }

    public void setStream(Channel channel, ChannelUrl url, ChannelPlayerView view) {
        setStream(channel, url, view, false);
    }

    /**
     * Plays the answered stream of the channel (a recorded programme when teleteka); a null url
     * keeps the stream the channel has.
     */
    public void setStream(Channel channel, ChannelUrl url, ChannelPlayerView view, boolean teleteka) {
        this.channel = channel;
        if (url != null) channel.setUrl(url.getUrl());
        if (!teleteka) channel.setTeleteka(null);
        attachView(view);
    }

    public void attachView(ChannelPlayerView view) {
        this.view = view;
    }

    public String getStreamUrl() {
        return channel == null ? null : channel.getUrl();
    }

    /** Playback stopped: the view no longer follows this channel. */
    public void stop() {
        view = null;
    }

    /** The name the TV player uses for getChannel. */
    public Channel currentChannel() {
        return channel;
    }

    /** The player is going away: the view no longer follows this channel. */
    public void saveState() {
        stop();
    }

    /**
     * Makes the channel the one whose guide is shown; the older middleware's guide is the
     * channel's own programme fields (see AppInitializer.getEpgItem).
     */
    public void loadEpg(Channel channel) {
        this.channel = channel;
    }

    /** Id of the favourites group that buildGroups puts first. */
    public static final int FAVORITES_GROUP = -1;

    /**
     * The channel groups of the list, with the favourites group (the stored favourite channels)
     * made the first group of the list when withFavorites.
     */
    public static List<Group> buildGroups(TVItem tvItem, boolean withFavorites) {
        ArrayList<Group> groups = tvItem.getGroups();
        if (withFavorites && (groups.isEmpty() || groups.get(0).getId() != FAVORITES_GROUP)) {
            Group favorites = new Group(FAVORITES_GROUP, TorrovoApp.getAppResources().getString(R.string.favorite));
            for (FavoriteChannel favorite : AppInitializer.getFavorites()) {
                Channel found = findChannel(groups, favorite);
                if (found != null) favorites.getChannels().add(found);
            }
            groups.add(0, favorites);
        }
        return groups;
    }

    /**
     * The sections of the player's channel pane: the favourites group first, made anew from the
     * stored favourites on each call, then the list's groups.
     */
    public static List<Group> groupChannels(TVItem tvItem) {
        ArrayList<Group> groups = new ArrayList<>(tvItem.getGroups());
        if (!groups.isEmpty() && groups.get(0).getId() == FAVORITES_GROUP) groups.remove(0);
        return buildGroups(new TVItem(groups), true);
    }

    /** The channel of the groups that the favourite stands for, null when none has it. */
    public static Channel findChannel(List<Group> groups, FavoriteChannel favorite) {
        for (Group group : groups) {
            if (group.getId() == FAVORITES_GROUP) continue;
            for (Channel channel : group.getChannels()) {
                if (channel.getId() == favorite.getIdChannel()) return channel;
            }
        }
        return null;
    }

    /** An action of the TV player's controls with two states (index 0 off, 1 on), like favourite. */
    public static class PlayerAction extends PlaybackControlsRow.MultiAction {
        public PlayerAction(Context context, int id, int offIcon, int onIcon) {
            super(id);
            setDrawables(new android.graphics.drawable.Drawable[]{
                    context.getDrawable(offIcon), context.getDrawable(onIcon)});
        }
    }
}
