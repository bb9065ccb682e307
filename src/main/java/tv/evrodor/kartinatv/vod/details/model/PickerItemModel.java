package tv.evrodor.kartinatv.vod.details.model;

import android.view.View;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

/**
 * A row of a provider's picker dialog (a category, genre or season): its title, marked when it is
 * the one shown; a click hands the row's model and position to the picker's listener. Epoxy's
 * annotation processor generated this model in the original build; the build here runs none, so it
 * is written as a plain EpoxyModel with the setters the pickers call.
 */
public class PickerItemModel extends EpoxyModel<TextView> {
    private CharSequence title;
    private boolean selected;
    private OnModelClickListener<PickerItemModel, View> clickListener;

    public PickerItemModel title(CharSequence title) {
        this.title = title;
        return this;
    }

    public PickerItemModel selected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public PickerItemModel clickListener(OnModelClickListener<PickerItemModel, View> clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void bind(TextView view) {
        view.setText(title);
        view.setSelected(selected);
        view.setFocusable(true);
        view.setOnClickListener(clickListener == null ? null : new WrappedEpoxyModelClickListener<>(clickListener));
    }

    @Override
    public void unbind(TextView view) {
        view.setOnClickListener(null);
    }
}
