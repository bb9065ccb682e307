package tv.evrodor.kartinatv.vod.ivi.fragment;

import java.util.ArrayList;
import java.util.List;

import tv.evrodor.kartinatv.base.fragment.BaseFragment;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;

/** Base of the ivi details: a player part (builds the screen and shows the item) and a trailer part (its seasons and videos). */
public abstract class BaseDetailsFragment extends BaseFragment {
    public abstract ScreenController createPlayerPresenter();

    public abstract ScreenController createTrailerPresenter();

    @Override
    protected List<ScreenController> createControllers() {
        List<ScreenController> list = new ArrayList<>();
        list.add(createPlayerPresenter());
        list.add(createTrailerPresenter());
        return list;
    }
}
