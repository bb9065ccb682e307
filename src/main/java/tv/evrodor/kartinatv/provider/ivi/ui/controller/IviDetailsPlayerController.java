package tv.evrodor.kartinatv.provider.ivi.ui.controller;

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

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.ivi.fragment.IviDetailsFragmentArgs;
import tv.evrodor.kartinatv.vod.ivi.viewmodel.IviDetailsViewModel;
import tv.torrovo.mobile.R;

/**
 * The ivi details' main part: it builds the screen (title, year and ratings, description, and
 * the seasons and episodes that IviDetailsTrailerController fills) and shows the item as it loads.
 */
public final class IviDetailsPlayerController extends ScreenController {
    private final IviDetailsViewModel viewModel;

    public IviDetailsPlayerController(Fragment fragment, PlaybackViewModel playbackViewModel, IviDetailsViewModel viewModel,
            IviDetailsFragmentArgs args) {
        super(fragment);
        this.viewModel = viewModel;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scroll = new ScrollView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int id : new int[]{R.id.ivi_details_title, R.id.ivi_details_info, R.id.ivi_details_description}) {
            TextView text = new TextView(context);
            text.setId(id);
            layout.addView(text);
        }
        Button seasonPicker = new Button(context);
        seasonPicker.setId(R.id.ivi_details_season_picker);
        seasonPicker.setText(R.string.season_picker_label);
        seasonPicker.setVisibility(View.GONE);
        layout.addView(seasonPicker);
        HorizontalScrollView seasonsScroll = new HorizontalScrollView(context);
        LinearLayout seasons = new LinearLayout(context);
        seasons.setId(R.id.ivi_details_seasons);
        seasonsScroll.addView(seasons);
        layout.addView(seasonsScroll);
        LinearLayout episodes = new LinearLayout(context);
        episodes.setId(R.id.ivi_details_episodes);
        episodes.setOrientation(LinearLayout.VERTICAL);
        layout.addView(episodes);
        scroll.addView(layout);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView title = view.findViewById(R.id.ivi_details_title);
        TextView info = view.findViewById(R.id.ivi_details_info);
        TextView description = view.findViewById(R.id.ivi_details_description);
        FlowLiveDataConversions.asLiveData(viewModel.getVodItemFlow()).observe(fragment.getViewLifecycleOwner(), item -> {
            if (!item.hasId()) return;
            title.setText(item.getTitle());
            info.setText(item.getYear() + "  KP " + item.getRatingKp() + "  IMDb " + item.getRatingImdb() + "  " + item.getRatingAge() + "+");
            description.setText(item.getDescription());
        });
    }
}
