/*
 * Builds the parental-control menu items for a settings screen from a ParentalControlData value,
 * and handles what happens when those items are activated. Data enters through publishData and
 * passes a BehaviorSubject that drops repeats. buildItems turns it into items, and dataStream
 * shares them, replaying the latest list to each new subscriber. Items talk to the screen through
 * the weakly held ParentalControlView, so setView must run before any item is activated or a reset
 * reports back. Toggling protection or finishing a reset marks a reload as pending, and
 * refreshIfPending later turns that mark into one VOD service refresh.
 */
package app.parentalcontrol2;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.ext.ResourceKt;
import app.parentalcontrol.ParentalControlRequests;
import app.prefs.AppSettings;
import app.prefs.PreferenceHelper;
import app.resources.StringResources;
import app.rx2.NullableValue;
import app.rx2.NullableValues;
import app.stripe2.CheckableItem;
import app.stripe2.IconItem;
import app.stripe2.StripeItemType;
import app.vod.VodServiceClient;

import com.selnolix.menu.stb.v2.fragments.settings.fragments.parental_control.model.ParentalControlData;
import com.selnolix.model.parental_control.EpgChannelFilter;

import handler.scheduler.AppSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.BehaviorSubject;

public final class ParentalControlViewModel extends ViewModel {
    /**
     * Set through setView. getView throws while it is unset, and get() yields null once the screen
     * is collected, which each caller here checks before use.
     */
    public WeakReference view;
    /**
     * Holds the latest published value wrapped in NullableValue. getCurrentData reads it directly,
     * and dataStream derives the item list from it.
     */
    private final BehaviorSubject dataSubject;
    /**
     * Subscription of the reset requests. It starts out already disposed so that the first reset
     * is allowed to run, and onCleared disposes it.
     */
    private Disposable disposable;
    private final Observable dataStream;
    private String query = "";
    /**
     * Raised by the protection toggle and by a successful reset, and cleared by refreshIfPending.
     */
    private AtomicBoolean reloadPending = new AtomicBoolean(false);

    public final void markReloadPending() {
        reloadPending.set(true);
    }

    public final void publishData(ParentalControlData data) {
        // The wrapper lets a null value pass through the subject; buildItems turns it into an
        // empty list.
        dataSubject.onNext(NullableValues.of(data));
    }

    public final void setQuery(String query) {
        Intrinsics.checkNotNullParameter(query, "<set-?>");
        this.query = query;
    }

    public ParentalControlViewModel() {
        BehaviorSubject subject = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(subject, "create(...)");
        dataSubject = subject;
        Disposable aDisposable = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(aDisposable, "disposed(...)");
        disposable = aDisposable;

        // distinctUntilChanged skips a value equal to the one just before it, so publishing the
        // same data again builds no new items.
        Observable dataObservable = dataSubject.distinctUntilChanged();
        // Maps every published value to its stripe items and shares the latest list with all subscribers
        io.reactivex.observables.ConnectableObservable dataConnectable = dataObservable
                .map(value -> buildItems((ParentalControlData) ((NullableValue) value).getValue()))
                .replay(1);
        // autoConnect subscribes upstream when the first subscriber arrives and stays connected.
        // replay(1) hands later subscribers the last built list without rebuilding it.
        Observable dataStream = dataConnectable.autoConnect();
        Intrinsics.checkNotNullExpressionValue(dataStream, "autoConnect(...)");
        this.dataStream = dataStream;
    }

    private final List buildItems(ParentalControlData data) {
        // Before any publish, or after publishing null, the stream carries an empty item list.
        if (data == null) {
            return CollectionsKt.emptyList();
        } else {
            // Items come in this order: protection toggle, protected code, EPG channels, VOD
            // content, reset. The EPG and VOD entries are added only when their lists are
            // non-empty, so data with no filters but some limits gives four items.
            List items = new ArrayList<List>();

            // The toggle starts checked or unchecked according to the stored mature preference
            // value.
            items.add(new ProtectedContentItem(data, this, StripeItemType.LabelType.INSTANCE,
                    ResourceKt.getString(StringResources.protectedContent),
                    (Boolean) PreferenceHelper.instance.getValue(AppSettings.instance.getMaturePref())));
            items.add(new IconItem(StripeItemType.SpacerType.INSTANCE,
                    ResourceKt.getString(StringResources.protectedCode), null, null, false, false, 60, null) {
                private final String key = "protected_code";

                @Override
                protected boolean isAvailableIn(Context context) {
                    Intrinsics.checkNotNullParameter(context, "context");
                    ParentalControlView view = (ParentalControlView) ParentalControlViewModel.this.getView().get();
                    if (view != null) {
                        view.showProtectedCode();
                    }
                    return true;
                }

                @Override
                public String getId() {
                    return key;
                }
            });
            if (!data.getEpg().getFilters().isEmpty()) {
                items.add(new IconItem(StripeItemType.SpacerType.INSTANCE,
                        ResourceKt.getString(StringResources.epgChannels), null, null, false, false, 60, null) {
                    private final String key = "epg";

                    @Override
                    protected boolean isAvailableIn(Context context) {
                        Intrinsics.checkNotNullParameter(context, "context");
                        ParentalControlView view = (ParentalControlView) ParentalControlViewModel.this.getView().get();
                        if (view != null) {
                            view.showEpgProtection();
                        }
                        return true;
                    }

                    @Override
                    public String getId() {
                        return key;
                    }
                });
            }

            if (!data.getVod().getLimits().isEmpty()) {
                items.add(new IconItem(StripeItemType.SpacerType.INSTANCE,
                        ResourceKt.getString(StringResources.vodContent), null, null, false, false, 60, null) {
                    private final String key = "vod";

                    @Override
                    protected boolean isAvailableIn(Context context) {
                        Intrinsics.checkNotNullParameter(context, "context");
                        ParentalControlView view = (ParentalControlView) ParentalControlViewModel.this.getView().get();
                        if (view != null) {
                            view.showVodProtection();
                        }
                        return true;
                    }

                    @Override
                    public String getId() {
                        return key;
                    }
                });
            }
            items.add(new IconItem(StripeItemType.SpacerType.INSTANCE,
                    ResourceKt.getString(StringResources.reset), null, null, false, false, 60, null) {
                private final String key = "reset";

                // Runs on the main thread after both reset requests complete. It mirrors the reset
                // on the local data: the VOD limit becomes -1, the value sent to
                // setCurrentAgeLimit, and every EPG filter is set to Show. It then shows a
                // confirmation message.
                private void onResetDone(ParentalControlData resetData) {
                    // The server-side state changed, so the next refreshIfPending call reloads VOD
                    // data.
                    ParentalControlViewModel.this.markReloadPending();
                    resetData.getVod().setCurrentLimit(-1);
                    Iterator iterator = resetData.getEpg().getFilters().iterator();
                    while (iterator.hasNext()) {
                        ((EpgChannelFilter) iterator.next()).setAction(EpgChannelFilter.Action.Show);
                    }
                    ParentalControlView view = (ParentalControlView) ParentalControlViewModel.this.getView().get();
                    if (view != null) {
                        view.showMessage(ResourceKt.getString(StringResources.resetDone));
                    }
                }

                @Override
                protected boolean isAvailableIn(Context context) {
                    Intrinsics.checkNotNullParameter(context, "context");
                    // A reset is still running
                    if (!ParentalControlViewModel.this.disposable.isDisposed()) {
                        return true;
                    }
                    // Both reset requests use this data's id and run together on the background
                    // scheduler; their results are handled on the main thread. The subscription is
                    // stored so a second press while it runs sends nothing new, and onCleared can
                    // stop it.
                    ParentalControlRequests requests = ParentalControlRequests.instance;
                    Completable completable = Completable.merge(CollectionsKt.listOf(new Completable[]{
                            requests.clearEpgChannelFilters(data.getProtectedCode()),
                            requests.setCurrentAgeLimit(data.getProtectedCode(), -1)})).subscribeOn(AppSchedulers.background())
                            .observeOn(AppSchedulers.main());
                    // The callback subscriber reports itself disposed once it completes or fails,
                    // so after either outcome the check above lets a new reset start. The error
                    // reaches the view only if the view still exists.
                    Disposable subscription = completable.subscribe(() -> onResetDone(data), error -> {
                        ParentalControlView view = (ParentalControlView) ParentalControlViewModel.this.getView().get();
                        if (view != null) {
                            Intrinsics.checkNotNull(error);
                            view.showError((Throwable) error);
                        }
                    });
                    Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
                    ParentalControlViewModel.this.disposable = subscription;
                    return true;
                }

                @Override
                public String getId() {
                    return key;
                }
            });
            return items;
        }
    }

    public final void refreshIfPending() {
        // compareAndSet reads and clears the flag in one step, so two callers cannot both start a
        // refresh for the same mark.
        if (reloadPending.compareAndSet(true, false)) {
            // onErrorComplete swallows refresh errors, and the returned subscription is not kept.
            VodServiceClient.instance.refresh(false, true, false).onErrorComplete().subscribe();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing stops a reset still in flight, so its callbacks do not run after the view
        // model is gone.
        disposable.dispose();
    }

    public final ParentalControlData getCurrentData() {
        // BehaviorSubject gives null before anything is published, so this returns null both then
        // and after publishData(null).
        NullableValue aNullableValue = (NullableValue) dataSubject.getValue();
        return aNullableValue != null ? (ParentalControlData) aNullableValue.getValue() : null;
    }

    public final Observable getDataStream() {
        return dataStream;
    }

    public final String getQuery() {
        return query;
    }

    public final void setView(WeakReference aWeakReference) {
        Intrinsics.checkNotNullParameter(aWeakReference, "<set-?>");
        view = aWeakReference;
    }

    public final WeakReference getView() {
        WeakReference aWeakReference = view;
        if (aWeakReference != null) {
            return aWeakReference;
        }
        // Throws UninitializedPropertyAccessException, so the return after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("view");
        return null;
    }

    /**
     * Implemented by the screen. This class reaches it only through the weak reference.
     */
    public interface ParentalControlView {
        void showProtectedCode();
        void showEpgProtection();
        void showVodProtection();
        void showError(Throwable error);
        void showMessage(String message);
    }

    /**
     * A checkable row whose checked state drives the EPG enabled flag of the data it was built
     * from.
     */
    private final class ProtectedContentItem extends CheckableItem {
        private final String key;

        private final ParentalControlData data;
        private final ParentalControlViewModel viewModel;
        public ProtectedContentItem(ParentalControlData data,ParentalControlViewModel viewModel,
            StripeItemType.LabelType labelType,String title, boolean checked) {
            super(labelType, title, null, checked, null, false, 52, null);
            this.key = "epg_protected_content";
            this.data = data;
            this.viewModel = viewModel;
        }
        @Override
        protected boolean isAvailableIn(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // toggle runs first so that getChecked already holds the new state written on the next
            // line.
            toggle();
            data.getEpg().setEnabled(getChecked());
            viewModel.markReloadPending();
            return true;
        }

        @Override
        public String getId() {
            return key;
        }

    }

}
