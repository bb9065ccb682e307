package exo.tv;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

/** The TV player's row of channel groups: when it is selected, the host moves it to the current group. */
public class ChannelPresenter extends ListRowPresenter {
    private final PlaybackHost host;

    public ChannelPresenter(PlaybackHost host) {
        this.host = host;
        setShadowEnabled(false);
    }

    @Override
    protected void onRowViewSelected(RowPresenter.ViewHolder holder, boolean selected) {
        super.onRowViewSelected(holder, selected);
        if (selected) host.onRowSelected(((ListRowPresenter.ViewHolder) holder).getGridView());
    }
}
