package tv.evrodor.kartinatv.vod.ivi.fragment;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.util.function.Consumer;

import kotlin.collections.CollectionsKt;

import com.airbnb.epoxy.OnModelClickListener;

import tv.evrodor.kartinatv.vod.details.model.PickerItemModel;

/**
 * A picked row of a picker (ivi, catalogue, obretro, Start): the entry at the row's position in the
 * list the rows were built from is handed to the screen's view-model call, and the dialog closes.
 */
public final class PickerItemClickListener implements OnModelClickListener<PickerItemModel, View> {
    private final Iterable<?> items;
    private final DialogFragment fragment;
    private final Consumer<Object> pick;

    public PickerItemClickListener(Iterable<?> items, DialogFragment fragment, Consumer<Object> pick) {
        this.items = items;
        this.fragment = fragment;
        this.pick = pick;
    }

    @Override
    public void onClick(PickerItemModel model, View view, View clickedView, int position) {
        pick.accept(CollectionsKt.elementAt(items, position));
        fragment.dismiss();
    }
}
