package tv.evrodor.kartinatv.vod.start.fragment;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.airbnb.epoxy.OnModelClickListener;

import kotlin.collections.CollectionsKt;
import tv.evrodor.kartinatv.vod.details.model.PickerItemModel;
import tv.evrodor.kartinatv.vod.start.dto.StartGenre;
import tv.evrodor.kartinatv.vod.start.dto.StartVodItem;

/**
 * A picked row of a Start picker: the entry at the row's position in the list the rows were built
 * from is handed to the screen's view model (slot 0: a genre, to StartViewModel; slot 1: a season,
 * to StartDetailsViewModel), and the dialog closes.
 */
final class DebounceDispatcher implements OnModelClickListener<PickerItemModel, View> {
    private final int slot;
    private final Iterable<?> items;
    private final DialogFragment fragment;

    DebounceDispatcher(int slot, Iterable<?> items, DialogFragment fragment) {
        this.slot = slot;
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public void onClick(PickerItemModel model, View view, View clickedView, int position) {
        Object item = CollectionsKt.elementAt(items, position);
        if (slot == 0) {
            StartGenrePickerFragment.getViewModel((StartGenrePickerFragment) fragment).selectGenre((StartGenre) item);
        } else {
            StartSeasonPickerFragment.getViewModel((StartSeasonPickerFragment) fragment).onSeasonSelected((StartVodItem) item);
        }
        fragment.dismiss();
    }
}
