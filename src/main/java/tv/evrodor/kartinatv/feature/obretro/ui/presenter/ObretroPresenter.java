/*
 * createView builds a scrolling column with a title, a genre picker button and an empty item
 * column, and onViewCreated fills them in. The title starts as the category title, or the
 * catalogue string when there is none, and is replaced whenever the view model reports a picked
 * genre. Each item list the view model sends rebuilds the rows, and every row navigates to the
 * details screen with its item's id.
 */
package tv.evrodor.kartinatv.feature.obretro.ui.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodItem;
import tv.evrodor.kartinatv.vod.obretro.fragment.ObretroDetailsFragmentArgs;
import tv.evrodor.kartinatv.vod.obretro.viewmodel.ObretroViewModel;
import tv.torrovo.mobile.R;

/**
 * The obretro list (phone): the category's title (or the catalogue's), the genre picker, and the
 * titles of the picked category (none picked: the main screen's); a title opens its details.
 */
public class ObretroPresenter extends ScreenController {
    private final ObretroViewModel viewModel;
    /**
     * Null means no category, in which case the catalogue's string title is shown.
     */
    private final String categoryTitle;

    public ObretroPresenter(Fragment fragment, PlaybackViewModel playbackViewModel, ObretroViewModel viewModel, int categoryId,
            String categoryTitle) {
        super(fragment);
        this.viewModel = viewModel;
        this.categoryTitle = categoryTitle;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = column(inflater.getContext());
        addTexts(layout, R.id.obretro_title);
        addButton(layout, R.id.obretro_genre_picker, R.string.genre_picker_label, true);
        addColumn(layout, R.id.obretro_items);
        return scrolled(layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView title = view.findViewById(R.id.obretro_title);
        LinearLayout items = view.findViewById(R.id.obretro_items);
        // Only null falls back to the catalogue string; an empty, non-null title is shown as it
        // is.
        title.setText(categoryTitle != null ? categoryTitle : fragment.getString(R.string.vod_board_obretro));
        view.findViewById(R.id.obretro_genre_picker).setOnClickListener(v -> navigate(R.id.action_genre_picker, null));
        observe(viewModel.getSelectedGenre(), event -> {
            // getContent, not getContentIfNotHandled, is read here, so a view that is created
            // again still shows the picked genre's title.
            if (event.getContent() != null) title.setText(event.getContent().getTitle());
        });
        observe(viewModel.getItems(), list -> {
            // Cleared before rebuilding so each list replaces the previous rows.
            items.removeAllViews();
            for (ObretroVodItem item : list) {
                // Each row captures its own item, so a click opens that item's id.
                addItem(items, item.getTitle(), v -> navigate(R.id.action_details, new ObretroDetailsFragmentArgs(item.getId()).toBundle()));
            }
        });
    }
}
