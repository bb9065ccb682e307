package tv.evrodor.adapters.player.epg.items;

import android.view.View;
import android.widget.TextView;

import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.ExpandableItem;
import com.xwray.groupie.Item;
import com.xwray.groupie.ViewHolder;

import tv.evrodor.entities.Group;
import tv.torrovo.mobile.R;

/**
 * The header of a group's section in the player's channel pane: a click opens or closes the
 * section and is passed on to the click listener (which brings the header to the top).
 */
public class GroupItem extends Item<ViewHolder> implements ExpandableItem {
    private final Group group;
    private final View.OnClickListener clickListener;
    public ExpandableGroup section;

    public GroupItem(Group group, View.OnClickListener clickListener) {
        this.group = group;
        this.clickListener = clickListener;
    }

    public Group getGroup() {
        return group;
    }

    @Override
    public void setExpandableGroup(ExpandableGroup group) {
        section = group;
    }

    @Override
    public int getLayout() {
        return R.layout.item_player_group;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(group.getName());
        holder.itemView.setOnClickListener(v -> {
            section.onToggleExpanded();
            clickListener.onClick(v);
        });
    }
}
