/*
 * Builds the catalogue screen as one scrolled column: a category row, a picker button, a promo
 * column that MediatekaSecondaryPresenter fills, and a block column. It then wires that column to
 * the view model. Category taps go to selectCategory, and the resulting selection event triggers
 * openCategory, whose blocks come back through getBlockList and are redrawn as titled rows. A tap
 * on an item opens its details by self link path. A long press toggles it, judged against the
 * promo items' value at the moment of the press.
 */
package tv.evrodor.kartinatv.feature.media.presentation.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.home.db.Block;
import tv.evrodor.kartinatv.home.db.BlockItem;
import tv.evrodor.kartinatv.home.db.PromoItem;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaCategory;
import tv.evrodor.kartinatv.vod.mediateka.fragment.MediatekaDetailsFragmentArgs;
import tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel.MediatekaViewModel;
import tv.torrovo.mobile.R;

/**
 * The catalogue screen's main part: it builds the screen (the categories, the marked items that
 * MediatekaSecondaryPresenter fills, the rows), opens the category picker dialog, opens the category
 * that is picked, and shows its rows; an item opens its details, and a long press on it marks it, or
 * unmarks a marked one.
 */
public final class MediatekaPrimaryPresenter extends ScreenController {
    private final MediatekaViewModel viewModel;

    public MediatekaPrimaryPresenter(Fragment fragment, PlaybackViewModel playbackViewModel, MediatekaViewModel viewModel,
            String promo, String type) {
        super(fragment);
        this.viewModel = viewModel;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ids set here are the ones onViewCreated and MediatekaSecondaryPresenter look up, so
        // they must stay in step with those lookups.
        LinearLayout layout = column(inflater.getContext());
        addRow(layout).setId(R.id.mediateka_categories);
        addButton(layout, R.id.mediateka_category_picker, R.string.category_picker_label, true);
        addColumn(layout, R.id.mediateka_promos);
        addColumn(layout, R.id.mediateka_blocks);
        return scrolled(layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LinearLayout categories = view.findViewById(R.id.mediateka_categories);
        LinearLayout blocks = view.findViewById(R.id.mediateka_blocks);
        // The picker is opened with no arguments; what it picks comes back through
        // getSelectedCategory.
        view.findViewById(R.id.mediateka_category_picker).setOnClickListener(v -> navigate(R.id.action_category_picker, null));
        observe(viewModel.getCategoryList(), list -> {
            // Cleared first so a new category list replaces the row rather than adding to it.
            categories.removeAllViews();
            for (MediatekaCategory category : list) addItem(categories, category.getTitle(), v -> viewModel.selectCategory(category));
        });
        observe(viewModel.getSelectedCategory(), event -> {
            // Events without content are skipped, so only a real selection reaches openCategory.
            if (event.getContent() != null) viewModel.openCategory(event.getContent());
        });
        observe(viewModel.getBlockList(), list -> {
            // Every block list redraws all rows from scratch.
            blocks.removeAllViews();
            for (Block block : list) {
                LinearLayout row = addTitledRow(blocks, block.getTitle());
                for (BlockItem item : block.getItems()) {
                    // The details screen gets the item's self link path as its url; the other two
                    // arguments are null.
                    addItem(row, item.getTitle(), v -> navigate(R.id.action_details,
                            new MediatekaDetailsFragmentArgs(item.getLinks().getSelf().getPath(), null, null).toBundle()))
                            .setOnLongClickListener(v -> {
                                // Toggles: an item found among the promo items is sent false, and
                                // any other item is sent true.
                                viewModel.updateBlockItem(item, !isMarked(item));
                                // Returning true marks the long press as handled, so the item's
                                // click action does not also run.
                                return true;
                            });
                }
            }
        });
    }

    /**
     * Reads the promo items' current value instead of observing them, so the answer reflects the
     * list at the moment of the press. It matches on equality of the whole Links object, whereas
     * the details screen compares only the self path.
     */
    private boolean isMarked(BlockItem item) {
        for (PromoItem promo : viewModel.getPromoItems().getValue()) {
            if (promo.getItem().getLinks().equals(item.getLinks())) return true;
        }
        return false;
    }
}
