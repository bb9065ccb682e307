package tv.evrodor.kartinatv.feature.home.controller;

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

import java.util.List;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.home.db.Block;
import tv.evrodor.kartinatv.home.db.BlockItem;
import tv.evrodor.kartinatv.home.db.PromoItem;
import tv.evrodor.kartinatv.home.viewmodel.HomeViewModel;
import tv.torrovo.mobile.R;

/**
 * The home screen's view, shared by the phone's and the TV's controller: the marked items on top,
 * then one row per dashboard category with its items. A long press on an item marks it, or unmarks
 * a marked one.
 */
abstract class HomeScreenController extends ScreenController {
    private final HomeViewModel homeViewModel;

    HomeScreenController(Fragment fragment, HomeViewModel homeViewModel) {
        super(fragment);
        this.homeViewModel = homeViewModel;
    }

    /** The view of one item. */
    abstract Button itemView(Context context, BlockItem item);

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scroll = new ScrollView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout promos = new LinearLayout(context);
        promos.setId(R.id.home_promos);
        promos.setOrientation(LinearLayout.VERTICAL);
        layout.addView(promos);
        LinearLayout blocks = new LinearLayout(context);
        blocks.setId(R.id.home_blocks);
        blocks.setOrientation(LinearLayout.VERTICAL);
        layout.addView(blocks);
        scroll.addView(layout);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LinearLayout promos = view.findViewById(R.id.home_promos);
        LinearLayout blocks = view.findViewById(R.id.home_blocks);
        FlowLiveDataConversions.asLiveData(homeViewModel.getPromos()).observe(fragment.getViewLifecycleOwner(), list -> {
            promos.removeAllViews();
            if (list.isEmpty()) return;
            LinearLayout row = row(promos, view.getContext().getString(R.string.home_promos));
            for (PromoItem promo : list) row.addView(item(view.getContext(), promo.getItem(), true));
        });
        FlowLiveDataConversions.asLiveData(homeViewModel.getBlocks()).observe(fragment.getViewLifecycleOwner(), list -> {
            blocks.removeAllViews();
            for (Block block : list) {
                LinearLayout row = row(blocks, block.getTitle());
                for (BlockItem item : block.getItems()) row.addView(item(view.getContext(), item, isMarked(item)));
            }
        });
    }

    private boolean isMarked(BlockItem item) {
        List<PromoItem> promos = homeViewModel.getPromos().getValue();
        for (PromoItem promo : promos) {
            if (promo.getItem().getLinks().equals(item.getLinks())) return true;
        }
        return false;
    }

    private View item(Context context, BlockItem item, boolean marked) {
        Button button = itemView(context, item);
        button.setText(item.getTitle());
        button.setOnLongClickListener(v -> {
            homeViewModel.togglePromo(item, !marked, "");
            return true;
        });
        return button;
    }

    private static LinearLayout row(LinearLayout parent, String title) {
        TextView header = new TextView(parent.getContext());
        header.setText(title);
        parent.addView(header);
        HorizontalScrollView scroll = new HorizontalScrollView(parent.getContext());
        LinearLayout row = new LinearLayout(parent.getContext());
        scroll.addView(row);
        parent.addView(scroll);
        return row;
    }
}
