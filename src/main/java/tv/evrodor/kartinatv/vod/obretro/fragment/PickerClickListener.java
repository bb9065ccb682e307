package tv.evrodor.kartinatv.vod.obretro.fragment;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.airbnb.epoxy.OnModelClickListener;

import java.util.ArrayList;
import java.util.List;

import tv.evrodor.kartinatv.vod.details.model.PickerItemModel;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroCategory;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroSeason;

/** A picker row's click: slot 0 picks the genre (category) at the row, slot 1 the season; the dialog closes. */
final class PickerClickListener implements OnModelClickListener<PickerItemModel, View> {
    private final int slot;
    private final List<Object> items = new ArrayList<>();
    private final DialogFragment fragment;

    PickerClickListener(int slot, Iterable<?> items, DialogFragment fragment) {
        this.slot = slot;
        for (Object item : items) this.items.add(item);
        this.fragment = fragment;
    }

    @Override
    public void onClick(PickerItemModel model, View view, View clickedView, int position) {
        if (slot == 0) {
            ObretroGenrePickerFragment.getViewModel((ObretroGenrePickerFragment) fragment).selectGenre((ObretroCategory) items.get(position));
        } else {
            ObretroSeasonPickerFragment.getDetailsViewModel((ObretroSeasonPickerFragment) fragment).onSeasonChanged((ObretroSeason) items.get(position));
        }
        fragment.dismiss();
    }

}
