/*
 * Builds the ivi list screen and ties it to IviViewModel through three flows. The category list
 * fills the category row, a selected category with content triggers a refresh, and the visible
 * items fill titled rows whose items open the details screen. The category from the arguments is
 * applied once, on the first non-empty category list.
 */
package tv.evrodor.kartinatv.provider.ivi.ui.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.base.dto.Resource;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.ivi.dto.IviCategory;
import tv.evrodor.kartinatv.vod.ivi.dto.IviVodItem;
import tv.evrodor.kartinatv.vod.ivi.viewmodel.IviViewModel;
import tv.torrovo.mobile.R;

/**
 * The ivi list's main part: it builds the screen (the categories, a status line that
 * IviSimpleController fills, the rows), opens the category picker dialog, opens the category that is picked (the one the
 * arguments name, once the categories are in), and shows its rows; an item opens its details.
 */
public final class IviPlayerController extends ScreenController {
    private final IviViewModel viewModel;
    private final int category;
    /**
     * Set once a non-empty category list has been seen, so the argument's category is selected
     * only once and later list updates keep the user's choice.
     */
    private boolean argumentApplied;

    public IviPlayerController(Fragment fragment, PlaybackViewModel playbackViewModel, IviViewModel viewModel, int category, int genre) {
        super(fragment);
        this.viewModel = viewModel;
        this.category = category;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = column(inflater.getContext());
        addRow(layout).setId(R.id.ivi_categories);
        addButton(layout, R.id.ivi_category_picker, R.string.category_picker_label, true);
        addTexts(layout, R.id.ivi_status);
        addColumn(layout, R.id.ivi_blocks);
        return scrolled(layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LinearLayout categories = view.findViewById(R.id.ivi_categories);
        LinearLayout blocks = view.findViewById(R.id.ivi_blocks);
        view.findViewById(R.id.ivi_category_picker).setOnClickListener(v -> navigate(R.id.action_category_picker, null));
        observe(viewModel.getCategoryList(), list -> {
            categories.removeAllViews();
            for (IviCategory item : list) {
                addItem(categories, item.getTitle(), v -> viewModel.selectCategory(item));
                // Example: category 5. An empty first list selects nothing and leaves the flag
                // clear, a later list with ids 3 and 5 selects 5, and lists after that select
                // nothing on their own.
                if (!argumentApplied && item.getId() == category) viewModel.selectCategory(item);
            }
            if (!list.isEmpty()) argumentApplied = true;
        });
        observe(viewModel.getSelectedCategoryState(), event -> {
            // An event with null content does not refresh; every other event calls refresh(false).
            if (event.getContent() != null) viewModel.refresh(false);
        });
        observe(viewModel.getVisibleVodItems(), rows -> {
            // Rows are cleared and rebuilt on each emission, so items that are no longer visible
            // leave no views behind.
            blocks.removeAllViews();
            for (Resource<IviVodItem> block : rows) {
                LinearLayout row = addTitledRow(blocks, block.getTitle());
                for (IviVodItem item : block.getItems()) addItem(row, item.getTitle(), v -> openDetails(item));
            }
        });
    }

    private void openDetails(IviVodItem item) {
        Bundle arguments = new Bundle();
        arguments.putInt("id", item.getId());
        // Kind 2 is the same test IviDetailsPlayerController uses to hide play for a compilation.
        arguments.putBoolean("compilation", item.getKind() == 2);
        navigate(R.id.action_details, arguments);
    }
}
