package tv.evrodor.adapters.player.epg.items;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.xwray.groupie.Item;
import com.xwray.groupie.ViewHolder;

import tv.evrodor.entities.Channel;
import tv.torrovo.mobile.R;

/** A channel of the player's channel pane: its logo and name, one column of the grid. */
public class ChannelItem extends Item<ViewHolder> {
    private final Channel channel;
    private final RequestBuilder<Drawable> logoRequest;
    private final int columns;

    public ChannelItem(Channel channel, RequestBuilder<Drawable> logoRequest, int columns) {
        this.channel = channel;
        this.logoRequest = logoRequest;
        this.columns = columns;
    }

    public Channel getChannel() {
        return channel;
    }

    @Override
    public int getLayout() {
        return R.layout.item_player_channel;
    }

    /** A grid of spanCount cells holds columns channels a row. */
    @Override
    public int getSpanSize(int spanCount, int position) {
        return Math.max(1, spanCount / columns);
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(channel.getName());
        logoRequest.clone().load(channel.getIcon()).into((ImageView) holder.itemView.findViewById(R.id.logo));
    }
}
