package exo.tv;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.HorizontalGridView;

/** The TV player fragment as its rows see it: the channel row tells it when it is selected. */
public interface PlaybackHost {
    Fragment getSupportFragment();

    void onRowSelected(HorizontalGridView gridView);
}
