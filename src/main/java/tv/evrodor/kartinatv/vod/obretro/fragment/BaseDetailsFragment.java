package tv.evrodor.kartinatv.vod.obretro.fragment;

import java.util.ArrayList;
import java.util.List;

import tv.evrodor.kartinatv.base.fragment.BaseFragment;
import tv.evrodor.kartinatv.common.device.DeviceType;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;

/** Base of the obretro details: the phone presenter (createPresenter) or, on a TV, the TV presenter. */
public abstract class BaseDetailsFragment extends BaseFragment {
    public abstract ScreenController createTvPresenter();

    @Override
    protected List<ScreenController> createControllers() {
        List<ScreenController> list = new ArrayList<>();
        list.add(DeviceType.INSTANCE.isTvDevice() ? createTvPresenter() : createPresenter());
        return list;
    }
}
