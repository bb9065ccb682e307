package tv.evrodor.kartinatv.home.fragment;

import java.util.ArrayList;
import java.util.List;

import tv.evrodor.kartinatv.base.fragment.BaseFragment;
import tv.evrodor.kartinatv.common.device.DeviceType;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;

/** Base of the home screen: its view is built by the phone's controller on phones, by the TV's elsewhere. */
public abstract class BaseHomeFragment extends BaseFragment {
    public abstract ScreenController createPhoneAdapter();

    public abstract ScreenController createTvAdapter();

    @Override
    protected List<ScreenController> createControllers() {
        List<ScreenController> list = new ArrayList<>();
        list.add(DeviceType.INSTANCE.getCurrent().isPhone() ? createPhoneAdapter() : createTvAdapter());
        return list;
    }
}
