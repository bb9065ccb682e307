package tv.evrodor.tv.a;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import tv.evrodor.entities.Channel;
import tv.torrovo.mobile.R;

/** A channel of the TV player's channel row: its name; the empty-favourites placeholder (id 0) offers the favourite. */
public class ChannelItemPresenter extends Presenter {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(ItemViews.card(parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Channel channel = (Channel) item;
        TextView view = (TextView) viewHolder.view;
        view.setText(channel.getId() == 0 ? view.getContext().getString(R.string.favorite) : channel.getName());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
