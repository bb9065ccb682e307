package app.base3;

import Bb.J_2;

import Pb.t_2;

import Pb.v_2;

import Za.n_2;

import update.UpdateDataRepository;

public final class UpdateMenuItem extends FactoryMenuItem {

    public UpdateMenuItem(
            String id,
            int iconResId,
            int value,
            ScreenFactory factory,
            boolean checkable
    ) {
        // Update items are always selectable.
        super(id, iconResId, value, factory, true, checkable);
        t_2.e(id, "id");
        t_2.e(factory, "factory");

        // The first onAttach subscribes only if this initial handle reports disposed.
        cb.c_2 disposable = cb.d_2.a();
        t_2.d(disposable, "disposed(...)");
        subscription = disposable;
    }

    private cb.c_2 subscription;

    @Override
    public void onAttach() {
        cb.c_2 disposable = subscription;
        // Attaching again without a detach keeps the existing subscription instead of adding a
        // second one.
        if (disposable.isDisposed()) {
            n_2 updates = UpdateDataRepository.Companion.observeUpdates();
            Ob.l_2 mapper = UpdateAvailabilityMapper.instance;
            // Each update value is mapped to a Boolean, and clearSubtitle is registered through T.
            n_2 observable = updates.A0(o -> mapBoolean(mapper, o)).Q().G0(m7.d_2.b())
                    .T(() -> clearSubtitle(this));

            final class SubtitleSetter extends v_2 implements Ob.l_2 {
                SubtitleSetter() {
                    super(1);
                }

                @Override
                public Object a(Object obj) {
                    accept((Boolean) obj);
                    return J_2.a;
                }

                public final void accept(Boolean bool) {
                    MenuItem menuItem = UpdateMenuItem.this;
                    t_2.b(bool);
                    // "!" marks that an update can be downloaded, and an empty subtitle means
                    // none; listeners hear only real changes.
                    menuItem.setSubtitle(bool.booleanValue() ? "!" : "");
                }
            }

            SubtitleSetter subtitleSetter = new SubtitleSetter();
            disposable = observable.Z0(b -> acceptValue(subtitleSetter, b));
            t_2.d(disposable, "subscribe(...)");
            subscription = disposable;
        }
    }

    private static void clearSubtitle(UpdateMenuItem updateMenuItem) {
        t_2.e(updateMenuItem, "this$0");

        updateMenuItem.setSubtitle("");
    }
    private static Boolean mapBoolean(Ob.l_2 function1, Object obj) {
        t_2.e(function1, "$tmp0");
        t_2.e(obj, "p0");
        return (Boolean) function1.a(obj);
    }

    private static void acceptValue(Ob.l_2 function1, Object obj) {
        t_2.e(function1, "$tmp0");
        function1.a(obj);
    }

    @Override
    public void onDetach() {
        // After disposal, the next onAttach subscribes again.
        subscription.dispose();
    }

    public UpdateMenuItem(
            String id,
            int iconResId,
            int value,
            ScreenFactory factory,
            boolean checkable,
            int mask,
            Pb.l_2 marker) {
        // Mask bit 0x10 forces checkable to false.
        this(id, iconResId, value, factory, (mask & 0x10) != 0 ? false : checkable);
    }
}
