package app.settings.items;

import app.content.SubscriptionService;

import Bb.Unit;

import handler.scheduler.Schedulers;

import Ob.Function1;

import Pb.Intrinsics;
import Pb.Lambda;

import Za.n_2;

import cb.Disposable;
import cb.Disposables;

import com.selnolix.model.subscriptions.TorrovoSettings;

/**
 * Settings element whose flag is set while the subscription's stream standard is given and is not HLS.
 */
public final class HlsAvailabilityViewModel extends BitrateSettings2 {

    private Disposable disposable;

    public HlsAvailabilityViewModel() {
        super(SettingsGroup.StreamHttpCaching.INSTANCE);

        // Starts as an already-disposed handle so that the first onBind passes the isDisposed
        // check and subscribes.
        Disposable disposed = Disposables.a();
        Intrinsics.d(disposed, "disposed(...)");
        this.disposable = disposed;

        // Hidden until the stream first reports a given, non-HLS standard.
        setVisible(false);
    }

    @Override
    public void onBind() {
        super.onBind();

        // A live subscription means the element is already bound, so a repeated onBind must not
        // stack a second subscription.
        if (!this.disposable.isDisposed()) {
            return;
        }

        // Each item only triggers a fresh settings read and its own value is ignored. The default
        // settings are the fallback.
        n_2 stream = n_2.y0("")
                .E0(SubscriptionService.Companion.getSettingsChanges())
                .n0(it -> SubscriptionService.Companion.getSettings(false)
                        .E().f(TorrovoSettings.Companion.getDefault()))
                .A0(it -> (Boolean) HlsAvailabilityFilter.INSTANCE.a(it))
                .Q()
                .G0(Schedulers.getImmediate())
                .T(() -> this.setVisible(false));

        final class SetFlagFunction extends Lambda implements Function1 {
            SetFlagFunction() {
                super(1);
            }

            @Override
            public Object a(Object o) {
                setFlag((Boolean) o);
                return Unit.a;
            }

            public final void setFlag(Boolean value) {
                HlsAvailabilityViewModel.this.setVisible(value);
            }
        }
        Function1 setFlagFunction = new SetFlagFunction();
        Disposable subscription =
                stream.Z0(o -> setFlagFunction.a(o));

        Intrinsics.d(subscription, "subscribe(...)");
        this.disposable = subscription;
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Leaves the handle disposed, so a later onBind subscribes again.
        this.disposable.dispose();
    }
}
