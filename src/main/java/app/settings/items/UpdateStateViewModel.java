/*
 * Settings item in the Update group that shows "!" while the update data offers a download URL and
 * an empty value otherwise. It subscribes to update data on bind and disposes the subscription on
 * unbind. Disposal clears the shown value.
 */
package app.settings.items;

import kotlin.Unit;

import handler.scheduler.Schedulers;

import update.UpdateDataRepository;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * Settings element with indication indicating whether update to the app is available.
 */
public final class UpdateStateViewModel extends SettingsItem {

    /**
     * Starts disposed, so the first onBind subscribes.
     */
    private Disposable disposable;

    public UpdateStateViewModel() {
        super(SettingsGroup.Update.INSTANCE);

        Disposable disposed = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
        this.disposable = disposed;
    }

    @Override
    public void onBind() {
        super.onBind();

        // Stops a second subscription when onBind runs again without an onUnbind in between.
        if (!this.disposable.isDisposed()) {
            return;
        }

        // distinctUntilChanged means the value is rewritten only when availability flips, for
        // example from false to true, not on every update emission.
        Observable stream = UpdateDataRepository.instance.observeUpdates()
                .map(it -> (Boolean) UpdateAvailabilityFilter.INSTANCE.invoke(it))
                .distinctUntilChanged()
                .observeOn(Schedulers.getImmediate())
                .doOnDispose(() -> this.setValue(""));

        final class SetValueFunction extends Lambda implements Function1 {
            SetValueFunction() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                setValue((Boolean) o);
                return Unit.INSTANCE;
            }

            public final void setValue(Boolean value) {
                // true shows "!" and false shows an empty value.
                UpdateStateViewModel.this.setValue(value ? "!" : "");
            }
        }
        Function1 setValueFunction = new SetValueFunction();
        Disposable subscription =
                stream.subscribe(o -> setValueFunction.invoke(o));

        Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
        this.disposable = subscription;
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        // Disposing runs doOnDispose, which clears the shown value back to "".
        this.disposable.dispose();
    }
}
