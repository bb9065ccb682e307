/*
 * Shows the parent EpgFragment's channels as a three-column grid of collapsible group sections
 * built with Groupie, and sends taps back to that parent. onViewCreated groups the parent's
 * channel list and wraps each group in an ExpandableGroup headed by a GroupItem. It also remembers
 * the first section that holds the parent's current channel, which scrollToCurrentChannel later
 * scrolls to and toggles. onClick smooth-scrolls the clicked view to the top, item clicks go to
 * the parent's showChannel, and onHiddenChanged rebuilds the first section only when its channel
 * count differs. Every path casts getParentFragment() to EpgFragment, so this fragment must be
 * hosted inside one.
 */
package tv.evrodor.fragments.player.epg;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.Item;
import com.xwray.groupie.OnItemClickListener;

import java.util.List;

import exo.ChannelController;
import tv.torrovo.mobile.R;
import tv.evrodor.adapters.player.epg.items.ChannelItem;
import tv.evrodor.adapters.player.epg.items.GroupItem;
import tv.evrodor.entities.Channel;
import tv.evrodor.entities.Group;

public class ChannelsPlayerFragment extends Fragment
        implements View.OnClickListener, OnItemClickListener, ChannelsView {

    private RecyclerView channelsView;
    private GroupAdapter adapter;
    private LinearSmoothScroller scroller;
    /**
     * Set at most once while building, to the first section containing the parent's current
     * channel id; stays null when no channel matches, and is cleared after scrolling.
     */
    private ExpandableGroup currentSection;
    /**
     * One Glide request builder shared by every ChannelItem, with a placeholder and a cross-fade,
     * tied to this fragment's lifecycle through with(this).
     */
    private com.bumptech.glide.RequestBuilder<Drawable> logoRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.player_channels_mobile, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        channelsView = root.findViewById(R.id.channels_container);
        // The scroller is reused for every smooth scroll; -1 is
        // LinearSmoothScroller.SNAP_TO_START, so the target lines up with the top edge instead of
        // just scrolling into view.
        scroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected final int getVerticalSnapPreference() {
                return -1;
            }
        };

        adapter = new GroupAdapter<>();
        // Must match the three columns of the GridLayoutManager below, because that manager takes
        // its span size lookup from this adapter.
        adapter.setSpanCount(3);
        adapter.setOnItemClickListener(this);

        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.rounded_corners_epg_pressed);

        logoRequest = com.bumptech.glide.Glide
                .with(this)
                .asDrawable()
                .apply(requestOptions)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());

        List<Group> groups = loadGroups();
        long currentChannel = ((EpgFragment) getParentFragment()).getCurrentChannelId();
        for (Group group : groups) {
            ExpandableGroup section = new ExpandableGroup(new GroupItem(group, this));
            for (Channel channel : group.getChannels()) {
                // The null check keeps the first matching section if the same channel id appears
                // in more than one group.
                if (currentSection == null && channel.getId() == currentChannel)
                    currentSection = section;
                section.add(new ChannelItem(channel, logoRequest, 3));
            }
            adapter.add(section);
        }

        GridLayoutManager glm = new GridLayoutManager(getActivity(), 3);
        glm.setSpanSizeLookup(adapter.getSpanSizeLookup());
        channelsView.setLayoutManager(glm);
        channelsView.setAdapter(adapter);
    }

    /**
     * Re-groups the parent's current channel list on each call, so a later call sees changes made
     * after the view was built.
     */
    private List<Group> loadGroups() {
        return ChannelController.groupChannels(((EpgFragment) getParentFragment()).getChannelList());
    }

    @Override
    public void onClick(View v) {
        GridLayoutManager glm = (GridLayoutManager) channelsView.getLayoutManager();
        // getPosition maps the clicked child view to its adapter position, which becomes the
        // scroll target.
        scroller.setTargetPosition(glm.getPosition(v));
        glm.startSmoothScroll(scroller);
    }


    /**
     * Requires currentSection to be set. It is cleared at the end, so a second call, or a call
     * when no channel matched, reaches currentSection.onToggleExpanded() with null.
     */
    @Override
    public final void scrollToCurrentChannel() {
        GroupAdapter adapter = (GroupAdapter)channelsView.getAdapter();
        GridLayoutManager rv = (GridLayoutManager)channelsView.getLayoutManager();

        // A negative position means the section is not in this adapter; the scroll is then
        // skipped, but the section is still toggled below.
        int currentPosition = adapter.getAdapterPosition(currentSection);
        if (currentPosition >= 0) {
            scroller.setTargetPosition(currentPosition);
            rv.startSmoothScroll(scroller);
        }

        currentSection.onToggleExpanded();
        currentSection = null;
    }

    @Override
    public final void onItemClick(Item item, View view){
        // The cast assumes that only ChannelItem clicks reach this listener.
        Channel channel = ((ChannelItem)item).getChannel();
        ((EpgFragment) getParentFragment()).showChannel(channel);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The adapter null check covers calls that arrive before onViewCreated has built the
        // adapter.
        if(!hidden && adapter != null) {
            List<Group> channels = loadGroups();
            // Item 0 is the first section's GroupItem header; e.g. a header plus 5 channels gives
            // getItemCount 6, which matches a new group of 5 channels, so nothing is rebuilt.
            GroupItem oldGroup = (GroupItem) adapter.getItem(0);
            // The first section counts its header item too; rebuild it only when its channels changed
            if (oldGroup.section.getItemCount() - 1 == channels.get(0).getChannels().size())
                return;
            // The rebuilt section keeps the old expanded state, so refreshing does not open or
            // close it.
            ExpandableGroup section = new ExpandableGroup(new GroupItem(channels.get(0), this), oldGroup.section.isExpanded());
            for (Channel channel : channels.get(0).getChannels()) {
                section.add(new ChannelItem(channel, logoRequest, 3));
            }
            // Removing and re-adding at index 0 swaps the section in place; notifyItemChanged(0)
            // then re-binds the header row.
            adapter.removeGroup(0);
            adapter.add(0, section);
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public final Fragment asFragment() {
        return this;
    }
}
