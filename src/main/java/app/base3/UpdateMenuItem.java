/*
 * A selectable factory menu item that shows "!" as its subtitle while the update repository
 * reports an update with a download URL. onAttach subscribes to UpdateDataRepository updates, maps
 * each one to a Boolean through UpdateAvailabilityMapper, drops repeats and sets the subtitle on
 * the main thread. onDetach disposes that subscription, which also clears the subtitle. The
 * subscription field is the only state, and it keeps onAttach from subscribing twice.
 */
package app.base3;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import io.reactivex.Observable;

import update.UpdateDataRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UpdateMenuItem extends FactoryMenuItem {

    public UpdateMenuItem(
            String id,
            int iconResId,
            int value,
            ScreenFactory factory,
            boolean checkable
    ) {
        // selectable is always passed as true for this item.
        super(id, iconResId, value, factory, true, checkable);
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(factory, "factory");

        // An already-disposed placeholder lets the first onAttach subscribe, and lets onDetach run
        // before any attach without touching a live stream.
        Disposable disposable = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposable, "disposed(...)");
        subscription = disposable;
    }

    private Disposable subscription;

    @Override
    public void onAttach() {
        Disposable disposable = subscription;
        // Only subscribes when no live subscription exists, so a second onAttach without an
        // onDetach in between keeps the current one.
        if (disposable.isDisposed()) {
            Observable updates = UpdateDataRepository.instance.observeUpdates();
            Function1 mapper = UpdateAvailabilityMapper.instance;
            // Each update value is mapped to a Boolean, and clearSubtitle is registered through doOnDispose.
            Observable observable = updates.map(o -> mapBoolean(mapper, o)).distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose(() -> clearSubtitle(this));

            final class SubtitleSetter extends Lambda implements Function1 {
                SubtitleSetter() {
                    super(1);
                }

                @Override
                public Object invoke(Object value) {
                    accept((Boolean) value);
                    return Unit.INSTANCE;
                }

                public final void accept(Boolean updateAvailable) {
                    MenuItem menuItem = UpdateMenuItem.this;
                    Intrinsics.checkNotNull(updateAvailable);
                    // true becomes "!" and false becomes the empty string. Because of
                    // distinctUntilChanged, this runs only when availability flips.
                    menuItem.setSubtitle(updateAvailable.booleanValue() ? "!" : "");
                }
            }

            SubtitleSetter subtitleSetter = new SubtitleSetter();
            disposable = observable.subscribe(b -> acceptValue(subtitleSetter, b));
            Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
            // Replacing the placeholder makes later onAttach calls skip subscribing until onDetach
            // disposes this handle.
            subscription = disposable;
        }
    }

    /**
     * Registered through doOnDispose, so disposing the subscription resets the subtitle to empty.
     */
    private static void clearSubtitle(UpdateMenuItem item) {
        Intrinsics.checkNotNullParameter(item, "this$0");

        item.setSubtitle("");
    }
    private static Boolean mapBoolean(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (Boolean) function1.invoke(value);
    }

    private static void acceptValue(Function1 function1, Object value) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(value);
    }

    @Override
    public void onDetach() {
        // Disposing runs the doOnDispose hook, which clears the subtitle. It also leaves the
        // handle disposed, so the next onAttach subscribes again.
        subscription.dispose();
    }

    public UpdateMenuItem(
            String id,
            int iconResId,
            int value,
            ScreenFactory factory,
            boolean checkable,
            int mask,
            DefaultConstructorMarker marker) {
        // Bit 0x10 of mask forces checkable to false.
        this(id, iconResId, value, factory, (mask & 0x10) != 0 ? false : checkable);
    }
}
