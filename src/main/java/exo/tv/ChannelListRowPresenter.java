package exo.tv;

import androidx.leanback.widget.ListRowPresenter;

/** The TV player's row of the channels of a group, without shadows. */
public class ChannelListRowPresenter extends ListRowPresenter {
    public ChannelListRowPresenter() {
        setShadowEnabled(false);
    }
}
