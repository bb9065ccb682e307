package tv.evrodor.kartinatv.vod.obretro.fragment;

import com.airbnb.epoxy.EpoxyController;

import tv.evrodor.kartinatv.vod.ivi.fragment.BaseIviPickerFragment;

/** Base of the obretro genre picker: the picker dialog whose rows the picker builds (buildModels). */
public abstract class BaseGenrePickerFragment extends BaseIviPickerFragment {
    public abstract void buildModels(EpoxyController controller);

    @Override
    public final void buildPickerModels(EpoxyController controller) {
        buildModels(controller);
    }

    public final void scrollToPosition(int position) {
        setSelectedPosition(position);
    }
}
