package tv.evrodor.adapters.player.epg;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.heinrichreimersoftware.materialintro.a_2;

import java.util.ArrayList;
import java.util.List;

import tv.evrodor.entities.Channel;
import tv.evrodor.entities.torrovo.epg.EpgItem;
import tv.evrodor.utils.ChannelTimeUtils;
import tv.evrodor.utils.DateUtils;
import tv.torrovo.mobile.R;

/**
 * The programmes of one channel and day in the player's guide: start time and name. The
 * programme on air is shown bold; past ones are dimmed unless the channel has an archive
 * (markArchive), where they can be played. A click on a row goes to the click listener.
 */
public class EpgAdapter extends RecyclerView.Adapter<EpgAdapter.ProgramHolder> {
    private final LayoutInflater inflater;
    private final View.OnClickListener clickListener;
    private final boolean markArchive;
    private final List<EpgItem> items = new ArrayList<>();
    private Channel channel;

    public EpgAdapter(Context context, Channel channel, List<EpgItem> items, View.OnClickListener clickListener,
                      boolean markArchive) {
        this.inflater = LayoutInflater.from(context);
        this.channel = channel;
        this.clickListener = clickListener;
        this.markArchive = markArchive;
        this.items.addAll(items);
    }

    public void setItems(List<EpgItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<EpgItem> items, Channel channel) {
        this.channel = channel;
        setItems(items);
    }

    public EpgItem getItem(int position) {
        return items.get(position);
    }

    /** The position of the programme on air: the last one that has started; -1 when none has. */
    public int getCurrentPosition() {
        long now = a_2.a(0);
        int current = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUtStart() <= now) current = i;
        }
        // A day that is over has no programme on air.
        return current >= 0 && current == items.size() - 1 && !DateUtils.formatDate(now).equals(DateUtils.formatDate(items.get(current).getUtStart()))
                ? -1 : current;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ProgramHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_player_epg, parent, false);
        view.setOnClickListener(clickListener);
        return new ProgramHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramHolder holder, int position) {
        EpgItem item = items.get(position);
        int current = getCurrentPosition();
        boolean past = item.getUtStart() < a_2.a(0) && position != current;
        holder.time.setText(DateUtils.formatTime(item.getUtStart(), channel != null ? ChannelTimeUtils.getTimeZone(channel) : 0));
        holder.title.setText(item.getProgramName());
        holder.title.setTypeface(null, position == current ? Typeface.BOLD : Typeface.NORMAL);
        int color = past && !(markArchive && channel != null && channel.hasArchive()) ? 0xFF78909C : 0xFFFFFFFF;
        holder.time.setTextColor(color);
        holder.title.setTextColor(color);
    }

    static final class ProgramHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView title;

        ProgramHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            title = itemView.findViewById(R.id.title);
        }
    }
}
