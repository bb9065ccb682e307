package tv.evrodor.fragments.player.epg;

import androidx.fragment.app.Fragment;

import java.util.List;

import tv.evrodor.entities.Channel;
import tv.evrodor.entities.torrovo.epg.EpgItem;

/** Shows a channel's programme guide of one date, as ChannelNavigator loads it. */
public interface EpgListener {
    void showProgress();

    void setChannelName(String channelName, String date);

    void notifyEpgChanged(String date, List<EpgItem> programs, Channel channel);

    Fragment instance();
}
