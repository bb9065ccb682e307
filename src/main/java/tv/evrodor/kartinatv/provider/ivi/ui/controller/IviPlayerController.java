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
import androidx.navigation.fragment.NavHostFragment;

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
    private boolean argumentApplied;

    public IviPlayerController(Fragment fragment, PlaybackViewModel playbackViewModel, IviViewModel viewModel, int category, int genre) {
        super(fragment);
        this.viewModel = viewModel;
        this.category = category;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scroll = new ScrollView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        HorizontalScrollView categoriesScroll = new HorizontalScrollView(context);
        LinearLayout categories = new LinearLayout(context);
        categories.setId(R.id.ivi_categories);
        categoriesScroll.addView(categories);
        layout.addView(categoriesScroll);
        Button picker = new Button(context);
        picker.setId(R.id.ivi_category_picker);
        picker.setText(R.string.category_picker_label);
        layout.addView(picker);
        TextView status = new TextView(context);
        status.setId(R.id.ivi_status);
        layout.addView(status);
        LinearLayout blocks = new LinearLayout(context);
        blocks.setId(R.id.ivi_blocks);
        blocks.setOrientation(LinearLayout.VERTICAL);
        layout.addView(blocks);
        scroll.addView(layout);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LinearLayout categories = view.findViewById(R.id.ivi_categories);
        LinearLayout blocks = view.findViewById(R.id.ivi_blocks);
        view.findViewById(R.id.ivi_category_picker).setOnClickListener(
                v -> NavHostFragment.findNavController(fragment).navigate(R.id.action_category_picker));
        FlowLiveDataConversions.asLiveData(viewModel.getCategoryList()).observe(fragment.getViewLifecycleOwner(), list -> {
            categories.removeAllViews();
            for (IviCategory item : list) {
                Button button = new Button(view.getContext());
                button.setText(item.getTitle());
                button.setOnClickListener(v -> viewModel.selectCategory(item));
                categories.addView(button);
                if (!argumentApplied && item.getId() == category) viewModel.selectCategory(item);
            }
            if (!list.isEmpty()) argumentApplied = true;
        });
        FlowLiveDataConversions.asLiveData(viewModel.getSelectedCategoryState()).observe(fragment.getViewLifecycleOwner(), event -> {
            if (event.getContent() != null) viewModel.refresh(false);
        });
        FlowLiveDataConversions.asLiveData(viewModel.getVisibleVodItems()).observe(fragment.getViewLifecycleOwner(), rows -> {
            blocks.removeAllViews();
            for (Resource<IviVodItem> block : rows) {
                TextView header = new TextView(view.getContext());
                header.setText(block.getTitle());
                blocks.addView(header);
                HorizontalScrollView rowScroll = new HorizontalScrollView(view.getContext());
                LinearLayout row = new LinearLayout(view.getContext());
                rowScroll.addView(row);
                blocks.addView(rowScroll);
                for (IviVodItem item : block.getItems()) {
                    Button button = new Button(view.getContext());
                    button.setText(item.getTitle());
                    button.setOnClickListener(v -> openDetails(item));
                    row.addView(button);
                }
            }
        });
    }

    private void openDetails(IviVodItem item) {
        Bundle arguments = new Bundle();
        arguments.putInt("id", item.getId());
        arguments.putBoolean("compilation", item.getKind() == 2);
        NavHostFragment.findNavController(fragment).navigate(R.id.action_details, arguments);
    }
}
