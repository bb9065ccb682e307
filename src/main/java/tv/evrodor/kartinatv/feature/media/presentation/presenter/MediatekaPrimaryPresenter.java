package tv.evrodor.kartinatv.feature.media.presentation.presenter;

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
        Context context = inflater.getContext();
        ScrollView scroll = new ScrollView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        HorizontalScrollView categoriesScroll = new HorizontalScrollView(context);
        LinearLayout categories = new LinearLayout(context);
        categories.setId(R.id.mediateka_categories);
        categoriesScroll.addView(categories);
        layout.addView(categoriesScroll);
        Button picker = new Button(context);
        picker.setId(R.id.mediateka_category_picker);
        picker.setText(R.string.category_picker_label);
        layout.addView(picker);
        for (int id : new int[]{R.id.mediateka_promos, R.id.mediateka_blocks}) {
            LinearLayout part = new LinearLayout(context);
            part.setId(id);
            part.setOrientation(LinearLayout.VERTICAL);
            layout.addView(part);
        }
        scroll.addView(layout);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LinearLayout categories = view.findViewById(R.id.mediateka_categories);
        LinearLayout blocks = view.findViewById(R.id.mediateka_blocks);
        view.findViewById(R.id.mediateka_category_picker).setOnClickListener(
                v -> NavHostFragment.findNavController(fragment).navigate(R.id.action_category_picker));
        FlowLiveDataConversions.asLiveData(viewModel.getCategoryList()).observe(fragment.getViewLifecycleOwner(), list -> {
            categories.removeAllViews();
            for (MediatekaCategory category : list) {
                Button button = new Button(view.getContext());
                button.setText(category.getTitle());
                button.setOnClickListener(v -> viewModel.selectCategory(category));
                categories.addView(button);
            }
        });
        FlowLiveDataConversions.asLiveData(viewModel.getSelectedCategory()).observe(fragment.getViewLifecycleOwner(), event -> {
            if (event.getContent() != null) viewModel.openCategory(event.getContent());
        });
        FlowLiveDataConversions.asLiveData(viewModel.getBlockList()).observe(fragment.getViewLifecycleOwner(), list -> {
            blocks.removeAllViews();
            for (Block block : list) {
                TextView header = new TextView(view.getContext());
                header.setText(block.getTitle());
                blocks.addView(header);
                HorizontalScrollView rowScroll = new HorizontalScrollView(view.getContext());
                LinearLayout row = new LinearLayout(view.getContext());
                rowScroll.addView(row);
                blocks.addView(rowScroll);
                for (BlockItem item : block.getItems()) {
                    Button button = new Button(view.getContext());
                    button.setText(item.getTitle());
                    button.setOnClickListener(v -> NavHostFragment.findNavController(fragment).navigate(R.id.action_details,
                            new MediatekaDetailsFragmentArgs(item.getLinks().getSelf().getPath(), null, null).toBundle()));
                    button.setOnLongClickListener(v -> {
                        viewModel.updateBlockItem(item, !isMarked(item));
                        return true;
                    });
                    row.addView(button);
                }
            }
        });
    }

    private boolean isMarked(BlockItem item) {
        for (PromoItem promo : viewModel.getPromoItems().getValue()) {
            if (promo.getItem().getLinks().equals(item.getLinks())) return true;
        }
        return false;
    }
}
