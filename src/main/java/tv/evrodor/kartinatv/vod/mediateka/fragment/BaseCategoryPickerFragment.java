package tv.evrodor.kartinatv.vod.mediateka.fragment;

import com.airbnb.epoxy.EpoxyController;

import tv.evrodor.kartinatv.vod.ivi.fragment.BaseIviPickerFragment;

/** The catalogue's picker dialogs, under the names they use: the providers' picker dialog. */
public abstract class BaseCategoryPickerFragment extends BaseIviPickerFragment {
    public abstract void buildItems(EpoxyController controller);

    @Override
    public final void buildPickerModels(EpoxyController controller) {
        buildItems(controller);
    }

    public final void selectPosition(int position) {
        setSelectedPosition(position);
    }
}
