package tv.evrodor.kartinatv.feature.obretro.ui.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.navigation.fragment.NavHostFragment;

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
    private final String categoryTitle;

    public ObretroPresenter(Fragment fragment, PlaybackViewModel playbackViewModel, ObretroViewModel viewModel, int categoryId,
            String categoryTitle) {
        super(fragment);
        this.viewModel = viewModel;
        this.categoryTitle = categoryTitle;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scroll = new ScrollView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setId(R.id.obretro_title);
        layout.addView(title);
        Button picker = new Button(context);
        picker.setId(R.id.obretro_genre_picker);
        picker.setText(R.string.genre_picker_label);
        layout.addView(picker);
        LinearLayout items = new LinearLayout(context);
        items.setId(R.id.obretro_items);
        items.setOrientation(LinearLayout.VERTICAL);
        layout.addView(items);
        scroll.addView(layout);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView title = view.findViewById(R.id.obretro_title);
        LinearLayout items = view.findViewById(R.id.obretro_items);
        title.setText(categoryTitle != null ? categoryTitle : fragment.getString(R.string.vod_board_obretro));
        view.findViewById(R.id.obretro_genre_picker).setOnClickListener(
                v -> NavHostFragment.findNavController(fragment).navigate(R.id.action_genre_picker));
        FlowLiveDataConversions.asLiveData(viewModel.getSelectedGenre()).observe(fragment.getViewLifecycleOwner(), event -> {
            if (event.getContent() != null) title.setText(event.getContent().getTitle());
        });
        FlowLiveDataConversions.asLiveData(viewModel.getItems()).observe(fragment.getViewLifecycleOwner(), list -> {
            items.removeAllViews();
            for (ObretroVodItem item : list) {
                Button button = new Button(view.getContext());
                button.setText(item.getTitle());
                button.setOnClickListener(v -> NavHostFragment.findNavController(fragment).navigate(R.id.action_details,
                        new ObretroDetailsFragmentArgs(item.getId()).toBundle()));
                items.addView(button);
            }
        });
    }
}
