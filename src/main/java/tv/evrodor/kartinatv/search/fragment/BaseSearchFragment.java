package tv.evrodor.kartinatv.search.fragment;

import java.util.ArrayList;
import java.util.List;

import tv.evrodor.kartinatv.base.fragment.BaseFragment;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;

/** Base of the search screen: a primary part (the query) and a secondary part (what was found). */
public abstract class BaseSearchFragment extends BaseFragment {
    public abstract ScreenController createPrimaryController();

    public abstract ScreenController createSecondaryController();

    @Override
    protected List<ScreenController> createControllers() {
        List<ScreenController> list = new ArrayList<>();
        list.add(createPrimaryController());
        list.add(createSecondaryController());
        return list;
    }
}
