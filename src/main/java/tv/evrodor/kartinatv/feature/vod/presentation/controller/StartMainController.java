package tv.evrodor.kartinatv.feature.vod.presentation.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.navigation.fragment.NavHostFragment;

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
        Context context = inflater.getContext();
        ScrollView scroll = new ScrollView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setId(R.id.start_title);
        title.setText(R.string.vod_board_start);
        layout.addView(title);
        Button picker = new Button(context);
        picker.setId(R.id.start_genre_picker);
        picker.setText(R.string.genre_picker_label);
        layout.addView(picker);
        TextView status = new TextView(context);
        status.setId(R.id.start_status);
        layout.addView(status);
        LinearLayout rows = new LinearLayout(context);
        rows.setId(R.id.start_rows);
        rows.setOrientation(LinearLayout.VERTICAL);
        layout.addView(rows);
        scroll.addView(layout);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView title = view.findViewById(R.id.start_title);
        LinearLayout rows = view.findViewById(R.id.start_rows);
        view.findViewById(R.id.start_genre_picker).setOnClickListener(
                v -> NavHostFragment.findNavController(fragment).navigate(R.id.action_genre_picker));
        FlowLiveDataConversions.asLiveData(viewModel.getGenreSelection()).observe(fragment.getViewLifecycleOwner(), event -> {
            if (event.getContent() == null) return;
            title.setText(event.getContent().getTitle());
            viewModel.reload(true);
        });
        FlowLiveDataConversions.asLiveData(viewModel.getVodItems()).observe(fragment.getViewLifecycleOwner(), list -> {
            rows.removeAllViews();
            for (Resource<StartVodItem> block : list) {
                TextView header = new TextView(view.getContext());
                header.setText(block.getTitle());
                rows.addView(header);
                HorizontalScrollView rowScroll = new HorizontalScrollView(view.getContext());
                LinearLayout row = new LinearLayout(view.getContext());
                rowScroll.addView(row);
                rows.addView(rowScroll);
                for (StartVodItem item : block.getItems()) {
                    Button button = new Button(view.getContext());
                    button.setText(item.getTitle());
                    button.setOnClickListener(v -> openDetails(item.getDetailsUrl()));
                    row.addView(button);
                }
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
        NavHostFragment.findNavController(fragment).navigate(R.id.action_details, new StartDetailsFragmentArgs(detailsUrl, promo).toBundle());
    }
}
