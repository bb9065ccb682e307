/*
 * Drives the details screen's mark button from the view model's promo items. Each time that list
 * changes, the button's label and press action are rebuilt, so a press asks the view model to set
 * the item's membership to the opposite of what was just seen. The item is matched only by the url
 * from the navigation arguments, compared with each promo's self link path.
 */
package tv.evrodor.kartinatv.feature.media.presentation.presenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.FlowLiveDataConversions;

import java.util.List;

import tv.evrodor.kartinatv.base.dto.Link;
import tv.evrodor.kartinatv.base.dto.Links;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.home.db.BlockItem;
import tv.evrodor.kartinatv.home.db.PromoItem;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.mediateka.fragment.MediatekaDetailsFragmentArgs;
import tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel.MediatekaDetailsViewModel;
import tv.torrovo.mobile.R;

/** The catalogue details' mark: whether the item is among the marked items; pressing it marks or unmarks the item. */
public final class MediatekaDetailsSecondaryPresenter extends ScreenController {
    private final MediatekaDetailsViewModel viewModel;
    private final String url;

    public MediatekaDetailsSecondaryPresenter(Fragment fragment, PlaybackViewModel playbackViewModel, MediatekaDetailsViewModel viewModel,
            MediatekaDetailsFragmentArgs args) {
        super(fragment);
        this.viewModel = viewModel;
        // Read once here. Both the membership test and the item built on a press use it, so the
        // two refer to the same link.
        this.url = args.getUrl();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Button mark = view.findViewById(R.id.mediateka_details_mark);
        // Observing with the view's lifecycle owner stops updates once the view is destroyed.
        // Every emission replaces the label and the listener.
        FlowLiveDataConversions.asLiveData(viewModel.getPromoItems()).observe(fragment.getViewLifecycleOwner(), list -> {
            boolean marked = isMarked(list);
            // The listener is set again on every emission so that its captured flag stays current;
            // with marked true, a press sends false to updateBlockItem.
            mark.setText(marked ? R.string.mediateka_unmark : R.string.mediateka_mark);
            // The item by its link (the id and link fields alone; the others keep their defaults).
            mark.setOnClickListener(v -> viewModel.updateBlockItem(new BlockItem(1 | 64, url, null, null, null, null, null,
                    new Links(null, new Link(url), null, null, null), null, null, null, null, null, null, 0, 0), !marked));
        });
    }

    /**
     * A linear scan with exact string equality on the path; an empty list gives false, so the
     * button then offers to mark.
     */
    private boolean isMarked(List<PromoItem> list) {
        for (PromoItem promo : list) {
            if (url.equals(promo.getItem().getLinks().getSelf().getPath())) return true;
        }
        return false;
    }
}
