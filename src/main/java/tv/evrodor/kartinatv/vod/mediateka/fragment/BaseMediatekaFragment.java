package tv.evrodor.kartinatv.vod.mediateka.fragment;

import java.util.ArrayList;
import java.util.List;

import tv.evrodor.kartinatv.base.fragment.BaseFragment;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;

/** Base of the catalogue screen: a primary part (categories and their rows) and a secondary part (the marked items). */
public abstract class BaseMediatekaFragment extends BaseFragment {
    public abstract ScreenController createPrimaryPresenter();

    public abstract ScreenController createSecondaryPresenter();

    @Override
    protected List<ScreenController> createControllers() {
        List<ScreenController> list = new ArrayList<>();
        list.add(createPrimaryPresenter());
        list.add(createSecondaryPresenter());
        return list;
    }
}
