package tv.evrodor.kartinatv.base.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;

/**
 * Base of the middle generation's screens. A screen names its parts through createPresenter,
 * createRouter or createScreenController; they are created with the view, and the first one that
 * builds a view gives the fragment its view. Screens that build their own view override
 * onCreateView instead.
 */
public abstract class BaseFragment extends Fragment {
    private final List<ScreenController> controllers = new ArrayList<>();

    public ScreenController createPresenter() {
        return null;
    }

    public ScreenController createRouter() {
        return null;
    }

    public ScreenController createScreenController() {
        return null;
    }

    /** The parts of the screen while its view exists. */
    protected List<ScreenController> createControllers() {
        List<ScreenController> list = new ArrayList<>();
        ScreenController presenter = createPresenter();
        if (presenter != null) list.add(presenter);
        ScreenController router = createRouter();
        if (router != null) list.add(router);
        ScreenController screen = createScreenController();
        if (screen != null) list.add(screen);
        return list;
    }

    /** The screens' view models are built with their dependencies (see ViewModelFactory). */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return new ViewModelFactory(requireActivity().getApplication(), super.getDefaultViewModelProviderFactory());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        controllers.clear();
        controllers.addAll(createControllers());
        for (ScreenController controller : controllers) {
            View view = controller.createView(inflater, container, savedInstanceState);
            if (view != null) return view;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (ScreenController controller : controllers) controller.onViewCreated(view, savedInstanceState);
    }

    /** Offers the key to the screen's parts; true when one of them used it. */
    public boolean handleKeyEvent(KeyEvent event) {
        for (ScreenController controller : controllers) {
            if (controller.handleKeyEvent(event)) return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        for (ScreenController controller : controllers) controller.onDestroyView();
        controllers.clear();
        super.onDestroyView();
    }
}
