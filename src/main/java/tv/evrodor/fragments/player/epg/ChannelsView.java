package tv.evrodor.fragments.player.epg;

import androidx.fragment.app.Fragment;

/** The channel pane of the player's guide overlay, as EpgFragment drives it. */
public interface ChannelsView {
    /** Opens the section of the channel being played and brings it to the top (once). */
    void scrollToCurrentChannel();

    Fragment asFragment();
}
