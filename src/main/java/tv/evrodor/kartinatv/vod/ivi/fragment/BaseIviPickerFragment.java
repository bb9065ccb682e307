/*
 * Shows a provider's picker as a dialog holding one RecyclerView fed by an Epoxy controller.
 * Subclasses add the rows in buildPickerModels and set the position to scroll to. After each model
 * build the list jumps to that position, so the marked row is in view when the dialog opens. View
 * models for the dialog are made through ViewModelFactory, which wraps the fragment's default
 * factory.
 */
package tv.evrodor.kartinatv.vod.ivi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyController;

import tv.evrodor.kartinatv.base.fragment.ViewModelFactory;

/**
 * A provider's picker dialog: a list whose rows the picker builds (buildPickerModels), scrolled to
 * the row it marks (setSelectedPosition). Its view models are the screens' (see ViewModelFactory).
 */
public abstract class BaseIviPickerFragment extends DialogFragment {
    private RecyclerView list;
    /**
     * Defaults to 0, the first row. It is read only when a build finishes, so it must be set
     * before onCreateView requests the build, or before any later rebuild.
     */
    private int selectedPosition;

    private final EpoxyController controller = new EpoxyController() {
        @Override
        protected void buildModels() {
            // Each requested build calls the subclass, which adds its row models to this
            // controller.
            buildPickerModels(this);
        }
    };

    public abstract void buildPickerModels(EpoxyController controller);

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return new ViewModelFactory(requireActivity().getApplication(), super.getDefaultViewModelProviderFactory());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(controller.getAdapter());
        // The listener is added before the first build is requested, so the first build already
        // scrolls. Each later rebuild scrolls to the stored position again.
        controller.addModelBuildListener(result -> list.scrollToPosition(selectedPosition));
        controller.requestModelBuild();
        return list;
    }
}
