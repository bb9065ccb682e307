package app.settings.items;

import Bb.Unit;

import handler.scheduler.Schedulers;

import update.UpdateDataRepository;

import Ob.Function1;

import Pb.Intrinsics;
import Pb.Lambda;

import Za.n_2;

import cb.Disposable;
import cb.Disposables;

/**
 * Settings element with indication indicating whether update to the app is available.
 */
public final class UpdateStateViewModel extends BitrateSettings2 {

    private Disposable disposable;

    public UpdateStateViewModel() {
        super(SettingsGroup.Update.INSTANCE);

        // Starts disposed so that the first onBind is not skipped by the isDisposed check.
        Disposable disposed = Disposables.a();
        Intrinsics.d(disposed, "disposed(...)");
        this.disposable = disposed;
    }

    @Override
    public void onBind() {
        super.onBind();

        // Already subscribed from an earlier bind, so a duplicate subscription is not created.
        if (!this.disposable.isDisposed()) {
            return;
        }

        // Maps each update record to whether it can be downloaded. The value shown changes only
        // through this chain.
        n_2 stream = UpdateDataRepository.Companion.observeUpdates()
                .A0(it -> (Boolean) UpdateAvailabilityFilter.INSTANCE.a(it))
                .Q()
                .G0(Schedulers.getImmediate())
                .T(() -> this.setValue(""));

        final class SetValueFunction extends Lambda implements Function1 {
            SetValueFunction() {
                super(1);
            }

            @Override
            public Object a(Object o) {
                setValue((Boolean) o);
                return Unit.a;
            }

            public final void setValue(Boolean value) {
                // "!" marks an available update. The empty string clears the mark.
                UpdateStateViewModel.this.setValue(value ? "!" : "");
            }
        }
        Function1 setValueFunction = new SetValueFunction();
        Disposable subscription =
                stream.Z0(o -> setValueFunction.a(o));

        Intrinsics.d(subscription, "subscribe(...)");
        this.disposable = subscription;
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        // Leaves the handle disposed, so the next onBind resubscribes.
        this.disposable.dispose();
    }
}
