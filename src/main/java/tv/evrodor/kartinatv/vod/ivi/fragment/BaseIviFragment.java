package tv.evrodor.kartinatv.vod.ivi.fragment;

import java.util.ArrayList;
import java.util.List;

import tv.evrodor.kartinatv.base.fragment.BaseFragment;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;

/** Base of the ivi list: a player part (builds the screen, its categories and rows) and a simple part (opens what is picked). */
public abstract class BaseIviFragment extends BaseFragment {
    public abstract ScreenController createPlayerPresenter();

    public abstract ScreenController createSimplePresenter();

    @Override
    protected List<ScreenController> createControllers() {
        List<ScreenController> list = new ArrayList<>();
        list.add(createPlayerPresenter());
        list.add(createSimplePresenter());
        return list;
    }
}
