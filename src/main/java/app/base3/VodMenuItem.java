package app.base3;

import Bb.J_2;

import Pb.t_2;

import Pb.v_2;

import Za.n_2;

import app.rx2.RxLifecycleKt;

import app.vod.cache.VodInfoMapper;

import com.selnolix.model.vod.service.info.VodServiceInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class VodMenuItem extends FactoryMenuItem {
    private cb.c_2 subscription;

    public VodMenuItem(
            String id,
            int iconResId,
            int value,
            ScreenFactory factory,
            boolean checkable
    ) {
        // Mask 16 makes the item unselectable regardless of the false passed, while checkable is
        // kept as given.
        super(id, iconResId, value, factory, false, checkable, 16, null);
        t_2.e(id, "id");
        t_2.e(factory, "factory");

        cb.c_2 disposable = cb.d_2.a();
        t_2.d(disposable, "disposed(...)");
        subscription = disposable;
    }

    @Override
    public void onAttach() {
        cb.c_2 disposable = subscription;
        // Attaching again while subscribed does not start a second subscription.
        if (disposable.isDisposed()) {
            n_2 services = VodInfoMapper.trackInfo(VodServiceInfo.Companion);
            Ob.l_2 filter = ActiveServiceFilter.instance;
            // Only available services are kept before the list reaches the updater.
            n_2 observable = services.A0(o -> mapToList(filter, o));

            TimeUnit unit = TimeUnit.SECONDS;
            // 30 seconds are given to q1 before the retry wrapper is applied.
            n_2 timedObservable = observable.q1(30L, unit);
            t_2.d(timedObservable, "timeout(...)");
            n_2 observable2 = RxLifecycleKt.retrySingleWithDelayDefaults(timedObservable, 0, 3L, unit, null, null, 25, null);
            n_2 observable3 = observable2.G0(m7.d_2.b());

            final class EnabledUpdater extends v_2 implements Ob.l_2 {
                EnabledUpdater() {
                    super(1);
                }

                @Override
                public Object a(Object o) {
                    accept((List) o);
                    return J_2.a;
                }

                public final void accept(List list) {
                    MenuItem menuItem = VodMenuItem.this;
                    t_2.b(list);
                    // The item is enabled only while at least one available service exists, so an
                    // empty list disables it.
                    menuItem.setEnabled(!list.isEmpty());
                }
            }

            EnabledUpdater enabledUpdater = new EnabledUpdater();
            disposable = observable3.Z0(obj -> acceptList(enabledUpdater, obj));
            t_2.d(disposable, "subscribe(...)");
            subscription = disposable;
        }
    }


    private static List mapToList(Ob.l_2 function1, Object obj) {
        t_2.e(function1, "$tmp0");
        t_2.e(obj, "p0");
        return (List) function1.a(obj);
    }

    private static void acceptList(Ob.l_2 function1, Object obj) {
        t_2.e(function1, "$tmp0");
        function1.a(obj);
    }

    @Override
    public void onDetach() {
        // Disposing here lets the next onAttach subscribe again.
        subscription.dispose();
    }

    public VodMenuItem(
            String id,
            int iconResId,
            int value,
            ScreenFactory factory,
            boolean checkable,
            int mask,
            Pb.l_2 marker) {
        this(id, iconResId, value, factory, (mask & 0x10) != 0 ? false : checkable);
    }
}
