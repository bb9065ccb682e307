/*
 * Builds a scrolled column with two empty sections, found again by id in onViewCreated. Each
 * section is rebuilt whenever its view model list changes: promos get one titled row, and blocks
 * get a titled row per block. An item counts as marked when any promo's item has equal links. A
 * long press asks the view model to toggle the item's promo state, using the state read at the
 * moment of the press.
 */
package tv.evrodor.kartinatv.feature.home.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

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
    /**
     * Source of both lists observed here and the target of every long-press toggle.
     */
    private final HomeViewModel homeViewModel;

    HomeScreenController(Fragment fragment, HomeViewModel homeViewModel) {
        super(fragment);
        this.homeViewModel = homeViewModel;
    }

    /** The view of one item. */
    abstract Button itemView(Context context, BlockItem item);

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = column(inflater.getContext());
        // Only the two containers are made here; their content comes later, from the observers in
        // onViewCreated.
        addColumn(layout, R.id.home_promos);
        addColumn(layout, R.id.home_blocks);
        return scrolled(layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LinearLayout promos = view.findViewById(R.id.home_promos);
        LinearLayout blocks = view.findViewById(R.id.home_blocks);
        // Each new promo list clears the section first, so an empty list leaves it with no title
        // row at all.
        observe(homeViewModel.getPromos(), list -> {
            promos.removeAllViews();
            if (list.isEmpty()) return;
            LinearLayout row = addTitledRow(promos, view.getContext().getString(R.string.home_promos));
            for (PromoItem promo : list) row.addView(item(view.getContext(), promo.getItem(), true));
        });
        // Every block list rebuilds all rows from scratch, so each item's marked state is reread
        // from the promos at that time.
        observe(homeViewModel.getBlocks(), list -> {
            blocks.removeAllViews();
            for (Block block : list) {
                LinearLayout row = addTitledRow(blocks, block.getTitle());
                for (BlockItem item : block.getItems()) row.addView(item(view.getContext(), item, isMarked(item)));
            }
        });
    }

    /**
     * Compares links by equals, not identity, so a row item and a promo built from separate
     * answers still match when their links are equal.
     */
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
            // The marked state is checked again when pressed: a marked item is sent false (unmark)
            // and an unmarked one true.
            homeViewModel.togglePromo(item, !isMarked(item), "");
            return true;
        });
        return button;
    }
}
