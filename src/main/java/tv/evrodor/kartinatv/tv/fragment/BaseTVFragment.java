package tv.evrodor.kartinatv.tv.fragment;

import java.util.ArrayList;
import java.util.List;

import tv.evrodor.kartinatv.base.fragment.BaseFragment;
import tv.evrodor.kartinatv.common.device.DeviceType;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;

/** Base of the TV screen: its view is built by the phone's adapter on phones, by the tablet's (and TV's) elsewhere. */
public abstract class BaseTVFragment extends BaseFragment {
    public abstract ScreenController createPhoneAdapter();

    public abstract ScreenController createTabletAdapter();

    @Override
    protected List<ScreenController> createControllers() {
        List<ScreenController> list = new ArrayList<>();
        list.add(DeviceType.INSTANCE.getCurrent().isPhone() ? createPhoneAdapter() : createTabletAdapter());
        return list;
    }
}
