package tv.evrodor.kartinatv.vod.ivi.fragment;

import android.view.View;

import kotlin.collections.CollectionsKt;

import com.airbnb.epoxy.OnModelClickListener;

import tv.evrodor.kartinatv.vod.details.model.PickerItemModel;
import tv.evrodor.kartinatv.vod.ivi.dto.IviCategory;
import tv.evrodor.kartinatv.vod.ivi.dto.IviSeason;

/**
 * A picked row of an ivi picker: the entry at the row's position in the list the rows were built
 * from is handed to the screen's view model (slot 0: a category, to IviViewModel; slot 1: a season,
 * to IviDetailsViewModel), and the dialog closes.
 */
final class PickerItemClickListener implements OnModelClickListener<PickerItemModel, View> {
    private final int slot;
    private final Iterable<?> items;
    private final BaseIviPickerFragment fragment;

    PickerItemClickListener(int slot, Iterable<?> items, BaseIviPickerFragment fragment) {
        this.slot = slot;
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public void onClick(PickerItemModel model, View view, View clickedView, int position) {
        Object item = CollectionsKt.elementAt(items, position);
        if (slot == 0) {
            IviCategoryPickerFragment.access$getViewModel((IviCategoryPickerFragment) fragment).selectCategory((IviCategory) item);
        } else {
            IviSeasonPickerFragment.access$getViewModel((IviSeasonPickerFragment) fragment).onSeasonSelected((IviSeason) item);
        }
        fragment.dismiss();
    }
}
