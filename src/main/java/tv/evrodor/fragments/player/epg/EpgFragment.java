package tv.evrodor.fragments.player.epg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import exo.ChannelNavigator;
import exo.mobile.PlayerActivity;
import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.Channel;
import tv.evrodor.entities.TVItem;
import tv.evrodor.entities.torrovo.epg.EpgItem;
import tv.evrodor.listeners.ChannelCallback;
import tv.evrodor.listeners.ChannelDialogCallback;
import tv.evrodor.utils.DateUtils;
import tv.torrovo.mobile.R;

/**
 * The player's guide overlay for the channel it was opened with (argument "channel"): the channel
 * pane (ChannelsPlayerFragment, the player's channel list in sections) and the programme pane
 * (EpgPlayerFragment, the guide of one channel and day). A tablet shows both; a phone shows the
 * programme pane first, and its back button leads to the channel pane, where a picked channel
 * shows its guide. A picked programme is played by the player (PlayerActivity).
 */
public class EpgFragment extends Fragment implements ChannelCallback {
    private Channel channel;
    private Channel channelSource;
    private String date;
    private boolean scrolledToCurrent;
    private boolean loaded;

    public static EpgFragment newInstance(Channel channel) {
        EpgFragment fragment = new EpgFragment();
        Bundle args = new Bundle();
        args.putParcelable("channel", channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel = requireArguments().getParcelable("channel");
        channelSource = channel;
        date = DateUtils.formatDate(channel.isLive() ? System.currentTimeMillis() / 1000L : channel.getEpgStart());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_epg_overlay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            ChannelsPlayerFragment channels = new ChannelsPlayerFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                    .replace(R.id.channels_pane, channels)
                    .replace(R.id.epg_pane, new EpgPlayerFragment());
            if (!TorrovoApp.isTablet()) transaction.hide(channels);
            transaction.commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first time the panes are up, the programme pane loads the opened channel's guide.
        if (!loaded) {
            loaded = true;
            ChannelNavigator.navigate(getEpgPane(), channelSource, date, true);
        }
    }

    private EpgPlayerFragment getEpgPane() {
        return (EpgPlayerFragment) getChildFragmentManager().findFragmentById(R.id.epg_pane);
    }

    private ChannelsView getChannelsPane() {
        return (ChannelsView) getChildFragmentManager().findFragmentById(R.id.channels_pane);
    }

    /** The channel being played. */
    public long getCurrentChannelId() {
        Channel current = getActivity() instanceof PlayerActivity ? ((PlayerActivity) getActivity()).getCurrentChannel() : null;
        return (current != null ? current : channel).getId();
    }

    /** The player's channel list; empty while the player has none yet. */
    public TVItem getChannelList() {
        TVItem tvItem = getActivity() instanceof PlayerActivity ? ((PlayerActivity) getActivity()).getTvItem() : null;
        return tvItem != null ? tvItem : new TVItem(new ArrayList<>());
    }

    /** The channel whose guide the programme pane shows. */
    public Channel getChannelSource() {
        return channelSource;
    }

    /** The day (ddMMyy) the programme pane shows. */
    public String getDate() {
        return date;
    }

    /** The programme pane shows this channel's guide of date. */
    public void onEpgLoaded(Channel channel, String date) {
        channelSource = channel;
        this.date = date;
    }

    /** A channel was picked in the channel pane: the programme pane shows its guide of the day. */
    public void showChannel(Channel channel) {
        showPane(R.id.epg_pane, R.id.channels_pane);
        getEpgPane().showProgress();
        ChannelNavigator.navigate(this, this, getEpgPane(), channel, date);
    }

    /** The programme pane's back: the channel pane shows, the played channel's section open at the top. */
    public void goBack() {
        showPane(R.id.channels_pane, R.id.epg_pane);
        if (!scrolledToCurrent) {
            scrolledToCurrent = true;
            getChannelsPane().scrollToCurrentChannel();
        }
    }

    /**
     * A programme was picked: a past one plays from its start out of the archive of a channel
     * that has one; any other plays the channel live.
     */
    public void playChannel(EpgItem item) {
        boolean live = !channelSource.hasArchive() || item.getUtStart() > System.currentTimeMillis() / 1000L;
        ChannelNavigator.navigate(this, (ChannelDialogCallback) requireActivity(), channelSource, item, live);
    }

    /** Shows a pane; a phone hides the other one. */
    private void showPane(int shown, int other) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction().show(fm.findFragmentById(shown));
        if (!TorrovoApp.isTablet()) transaction.hide(fm.findFragmentById(other));
        transaction.commitNow();
    }

    @Override
    public void showDialogProtected(Channel channel) {
        ChannelNavigator.navigate(this, (ChannelDialogCallback) requireActivity(), requireActivity(), channel);
    }

    @Override
    public void onNewChannelInstance(Channel channel) {
        channelSource = channel;
    }
}
