package tv.evrodor.fragments.player.epg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tv.torrovo.mobile.R;
import tv.evrodor.entities.Channel;

/**
 * The player's EPG overlay for the channel it was opened with (argument "channel"), headed by the
 * channel's name. Its channel and programme panes (ChannelsPlayerFragment, EpgPlayerFragment) are
 * not in the build yet (see build-excludes.txt).
 */
public class EpgFragment extends Fragment {
    private Channel channel;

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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.player_epg_overlay, container, false);
        ((TextView) root.findViewById(R.id.name)).setText(channel.getName());
        return root;
    }
}
