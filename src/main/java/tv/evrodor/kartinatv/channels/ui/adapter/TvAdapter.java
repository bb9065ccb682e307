/*
 * Builds the TV screen's views in code and binds them to TVViewModel. createView lays out a
 * scrolling row of groups above the two lists that the subclass's container arranges, and
 * onViewCreated finds those lists by id, so it must run after createView. Each observer rebuilds
 * its list from scratch on every emission, and click handlers feed picks back into TVViewModel.
 * The guide mark comes from the shared EPG position flow, read once when the guide is drawn and
 * followed afterwards by its own observer.
 */
package tv.evrodor.kartinatv.channels.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.FlowLiveDataConversions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.tv.dto.ChannelData;
import tv.evrodor.kartinatv.tv.dto.ChannelGroup;
import tv.evrodor.kartinatv.tv.dto.ChannelInfo;
import tv.evrodor.kartinatv.tv.dto.EpgItem;
import tv.evrodor.kartinatv.tv.dto.TVChannel;
import tv.evrodor.kartinatv.tv.viewmodel.TVViewModel;
import tv.torrovo.mobile.R;

/**
 * The TV screen's view, shared by the phone's and the tablet's adapter: the channel groups, the
 * picked group's channels and the picked channel's programme guide, the programme that runs now
 * marked. Picking a group lists its channels, picking a channel shows its guide, picking a
 * programme marks it and plays it: the one running now live, an ended one of an archive channel from
 * its record (the stream address that TVViewModel.loadStreamUrl hands back goes to the shared player).
 */
abstract class TvAdapter extends ScreenController {
    private final TVViewModel tvViewModel;
    private final PlaybackViewModel playbackViewModel;

    TvAdapter(Fragment fragment, TVViewModel tvViewModel, PlaybackViewModel playbackViewModel) {
        super(fragment);
        this.tvViewModel = tvViewModel;
        this.playbackViewModel = playbackViewModel;
    }

    /** The part below the groups that holds the channels and the guide. */
    abstract LinearLayout lists(Context context);

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A horizontal scroll lets any number of group buttons fit in one row.
        HorizontalScrollView groupsScroll = new HorizontalScrollView(context);
        LinearLayout groups = new LinearLayout(context);
        groups.setId(R.id.tv_groups);
        groupsScroll.addView(groups);
        layout.addView(groupsScroll);
        LinearLayout lists = lists(context);
        // Channels come first, so they sit above or left of the guide; the ids set here are what
        // onViewCreated looks up.
        for (int id : new int[]{R.id.tv_channels, R.id.tv_epg}) {
            ScrollView scroll = new ScrollView(context);
            LinearLayout list = new LinearLayout(context);
            list.setId(id);
            list.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(list);
            // Each list gets size 0 and weight 1 along the container's axis, so the two share it
            // equally in either orientation.
            lists.addView(scroll, lists.getOrientation() == LinearLayout.VERTICAL
                    ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // The lists take all the height left under the group row.
        layout.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LinearLayout groups = view.findViewById(R.id.tv_groups);
        LinearLayout channels = view.findViewById(R.id.tv_channels);
        LinearLayout epg = view.findViewById(R.id.tv_epg);
        tvViewModel.getChannelGroupsLiveDataFlow().observe(fragment.getViewLifecycleOwner(), list -> {
            groups.removeAllViews();
            for (ChannelGroup group : list) {
                Button button = new Button(view.getContext());
                button.setText(group.getTitle());
                button.setOnClickListener(v -> tvViewModel.selectGroup(group));
                groups.addView(button);
            }
        });
        tvViewModel.getChannelListLiveDataFlow().observe(fragment.getViewLifecycleOwner(), list -> {
            channels.removeAllViews();
            for (TVChannel channel : list) {
                Button button = new Button(view.getContext());
                button.setText(channel.getTitle());
                button.setOnClickListener(v -> tvViewModel.selectChannel(channel));
                channels.addView(button);
            }
        });
        tvViewModel.getEpgInfoLiveDataFlow().observe(fragment.getViewLifecycleOwner(), info -> showGuide(epg, info));
        tvViewModel.getChannelResultLiveDataFlow().observe(fragment.getViewLifecycleOwner(), event -> {
            ChannelData picked = event.getContentIfNotHandled();
            // Only a picked item that carries a stream address reaches the player; null content or
            // a null address is ignored.
            if (picked != null && picked.getUrl() != null) playbackViewModel.play(picked);
        });
        FlowLiveDataConversions.asLiveData(tvViewModel.getEpgPositionFlow()).observe(fragment.getViewLifecycleOwner(), position -> {
            // Marks by child position: position 3 selects the fourth guide line and clears all
            // others.
            for (int i = 0; i < epg.getChildCount(); i++) epg.getChildAt(i).setSelected(i == position);
        });
    }

    private void showGuide(LinearLayout epg, ChannelInfo info) {
        epg.removeAllViews();
        // Start is in seconds, so it is multiplied by 1000 for Date, then shown as hours and
        // minutes in the device's time zone.
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
        List<EpgItem> items = info.getItems();
        // The current position is read at draw time so a rebuilt guide keeps its mark; later
        // changes come through the position observer.
        int position = tvViewModel.getEpgPositionFlow().getValue();
        for (EpgItem item : items) {
            TextView line = new TextView(epg.getContext());
            line.setText(time.format(new Date(item.getStart() * 1000L)) + "  " + item.getTitle());
            line.setFocusable(true);
            // Compares the item's own index, not its place in the list, with the position.
            line.setSelected(item.getIndex() == position);
            line.setOnClickListener(v -> {
                // The item is selected even when play then loads nothing.
                tvViewModel.selectEpgItem(item, info);
                play(item);
            });
            epg.addView(line);
        }
    }

    private void play(EpgItem item) {
        TVChannel channel = tvViewModel.getSelectedChannelFlow().getValue();
        // With no channel picked yet, a programme click only selects it.
        if (channel == null) return;
        // Times are compared in whole seconds. A running programme loads live. At now 1000, an
        // item that ended at 950 on an archive channel loads its record, and an end of exactly
        // 1000 still counts as ended. A future programme, or an ended one on a channel without
        // archive, loads nothing.
        if (item.isAt(System.currentTimeMillis() / 1000L)) {
            tvViewModel.loadStreamUrl(ChannelData.live(channel));
        } else if (channel.isArchive() && item.getEnd() <= System.currentTimeMillis() / 1000L) {
            tvViewModel.loadStreamUrl(ChannelData.record(channel, item));
        }
    }
}
