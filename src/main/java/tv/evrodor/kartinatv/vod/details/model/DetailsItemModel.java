package tv.evrodor.kartinatv.vod.details.model;

import android.view.View;

import com.airbnb.epoxy.OnModelClickListener;

/** The row of the catalogue's (Mediateka) pickers: the same row as the other providers' pickers. */
public class DetailsItemModel extends PickerItemModel {
    // The setters under the names the obretro pickers call.

    public void setId(int id) {
        id(id);
    }

    public void setTitle(String title) {
        title(title);
    }

    public void setChecked(boolean checked) {
        selected(checked);
    }

    public void setClickListener(OnModelClickListener<PickerItemModel, View> listener) {
        clickListener(listener);
    }
}
