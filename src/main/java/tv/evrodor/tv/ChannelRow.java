package tv.evrodor.tv;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

/** The TV player's row of channel groups (its own class, so that it gets its own presenter). */
public class ChannelRow extends ListRow {
    public ChannelRow(ObjectAdapter adapter) {
        super(adapter);
    }
}
