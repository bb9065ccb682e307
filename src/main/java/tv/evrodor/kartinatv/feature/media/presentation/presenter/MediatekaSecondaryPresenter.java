/*
 * Fills the promo column of the catalogue screen with the view model's promo items. A header is
 * followed by one text line per item title, and the whole column is rebuilt on every emission.
 * When the list is empty, the column is left with no views.
 */
package tv.evrodor.kartinatv.feature.media.presentation.presenter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.FlowLiveDataConversions;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.home.db.PromoItem;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel.MediatekaViewModel;
import tv.torrovo.mobile.R;

/** The catalogue screen's marked items, above its rows (shown once there are any). */
public final class MediatekaSecondaryPresenter extends ScreenController {
    private final MediatekaViewModel viewModel;

    public MediatekaSecondaryPresenter(Fragment fragment, PlaybackViewModel playbackViewModel, MediatekaViewModel viewModel, String promo) {
        super(fragment);
        this.viewModel = viewModel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This id is created by MediatekaPrimaryPresenter.createView, so that view must exist
        // before this runs.
        LinearLayout promos = view.findViewById(R.id.mediateka_promos);
        FlowLiveDataConversions.asLiveData(viewModel.getPromoItems()).observe(fragment.getViewLifecycleOwner(), list -> {
            // Cleared on every emission so that lines from an earlier list never stay behind.
            promos.removeAllViews();
            // An empty list leaves the column with no header and no lines.
            if (list.isEmpty()) return;
            TextView header = new TextView(view.getContext());
            header.setText(R.string.mediateka_marked);
            promos.addView(header);
            // Lines keep the list's order, one title each.
            for (PromoItem promo : list) {
                TextView line = new TextView(view.getContext());
                line.setText(promo.getItem().getTitle());
                promos.addView(line);
            }
        });
    }
}
