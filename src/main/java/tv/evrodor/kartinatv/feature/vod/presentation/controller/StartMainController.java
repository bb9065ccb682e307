package tv.evrodor.kartinatv.feature.vod.presentation.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.base.dto.Resource;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.start.dto.StartVodItem;
import tv.evrodor.kartinatv.vod.start.fragment.StartDetailsFragmentArgs;
import tv.evrodor.kartinatv.vod.start.viewmodel.StartViewModel;
import tv.torrovo.mobile.R;

/**
 * The Start list's main part: it builds the screen (the picked genre's title, the genre picker, a
 * status line that StartSecondaryController fills, the rows), loads the picked genre's rows (none
 * picked: the main screen's), and opens a title's details; a url in the arguments opens its details
 * once.
 */
public final class StartMainController extends ScreenController {
    private final StartViewModel viewModel;
    private final String promo;
    private final String url;

    public StartMainController(Fragment fragment, PlaybackViewModel playbackViewModel, StartViewModel viewModel, String promo, String url) {
        super(fragment);
        this.viewModel = viewModel;
        this.promo = promo;
        this.url = url;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = column(inflater.getContext());
        addTexts(layout, R.id.start_title);
        ((TextView) layout.findViewById(R.id.start_title)).setText(R.string.vod_board_start);
        addButton(layout, R.id.start_genre_picker, R.string.genre_picker_label, true);
        addTexts(layout, R.id.start_status);
        addColumn(layout, R.id.start_rows);
        return scrolled(layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView title = view.findViewById(R.id.start_title);
        LinearLayout rows = view.findViewById(R.id.start_rows);
        view.findViewById(R.id.start_genre_picker).setOnClickListener(v -> navigate(R.id.action_genre_picker, null));
        observe(viewModel.getGenreSelection(), event -> {
            if (event.getContent() == null) return;
            title.setText(event.getContent().getTitle());
            // The pick is loaded once: a list view made again (back from a title) keeps its rows.
            if (event.getContentIfNotHandled() == null) return;
            viewModel.reload(true);
        });
        observe(viewModel.getVodItems(), list -> {
            rows.removeAllViews();
            for (Resource<StartVodItem> block : list) {
                LinearLayout row = addTitledRow(rows, block.getTitle());
                for (StartVodItem item : block.getItems()) addItem(row, item.getTitle(), v -> openDetails(item.getDetailsUrl()));
            }
        });
        // The url's details open once, not again when the list is shown on the way back.
        Bundle arguments = fragment.requireArguments();
        if (url != null && !url.isEmpty() && !arguments.getBoolean("url_opened")) {
            arguments.putBoolean("url_opened", true);
            openDetails(url);
        }
    }

    private void openDetails(String detailsUrl) {
        navigate(R.id.action_details, new StartDetailsFragmentArgs(detailsUrl, promo).toBundle());
    }
}
