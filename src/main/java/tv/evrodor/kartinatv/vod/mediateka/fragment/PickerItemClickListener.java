package tv.evrodor.kartinatv.vod.mediateka.fragment;

import android.view.View;

import com.airbnb.epoxy.OnModelClickListener;

import java.util.List;

import tv.evrodor.kartinatv.vod.details.model.PickerItemModel;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaCategory;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaSeason;

/**
 * A picked row of a catalogue picker: the entry at the row's position is handed to the screen's
 * view model (slot 0: a category, to MediatekaViewModel; slot 1: a season, to
 * MediatekaDetailsViewModel), and the dialog closes.
 */
final class PickerItemClickListener implements OnModelClickListener<PickerItemModel, View> {
    private final int slot;
    private final List<?> items;
    private final BaseCategoryPickerFragment fragment;

    PickerItemClickListener(int slot, List<?> items, BaseCategoryPickerFragment fragment) {
        this.slot = slot;
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public void onClick(PickerItemModel model, View view, View clickedView, int position) {
        if (slot == 0) {
            MediatekaCategoryPickerFragment.access$getViewModel((MediatekaCategoryPickerFragment) fragment)
                    .selectCategory((MediatekaCategory) items.get(position));
        } else {
            MediatekaSeasonPickerFragment.access$getViewModel((MediatekaSeasonPickerFragment) fragment)
                    .onSeasonSelected((MediatekaSeason) items.get(position));
        }
        fragment.dismiss();
    }
}
