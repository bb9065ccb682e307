package tv.evrodor.listeners;

import tv.evrodor.entities.Channel;
import tv.evrodor.entities.torrovo.epg.EpgItem;

/** Told when the user picks a channel, or a programme of it, to play from time (seconds). */
public interface ChannelDialogCallback {
    void onNewProgram(Channel channel, long time, EpgItem epgItem);
}
