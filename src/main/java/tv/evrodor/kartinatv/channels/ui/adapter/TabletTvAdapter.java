/*
 * Tablet form of TvAdapter: only the container that holds the two lists differs.
 */
package tv.evrodor.kartinatv.channels.ui.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.account.viewmodel.AccountViewModel;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.tv.viewmodel.TVViewModel;

/** The TV screen on a tablet or a TV: the channels beside the guide. */
public final class TabletTvAdapter extends TvAdapter {
    public TabletTvAdapter(Fragment fragment, TVViewModel tvViewModel, PlaybackViewModel playbackViewModel, AccountViewModel accountViewModel) {
        super(fragment, tvViewModel, playbackViewModel);
    }

    @Override
    LinearLayout lists(Context context) {
        // A horizontal container makes createView give each list weight 1 on the width, so
        // channels fill the left half and the guide the right.
        LinearLayout lists = new LinearLayout(context);
        lists.setOrientation(LinearLayout.HORIZONTAL);
        return lists;
    }
}
