/*
 * Drives app initialization against a remote service and publishes its progress as InitState
 * values. subscribeState combines centralObservable with an internal input stream, and for each
 * true created flag runs initialize, then authorize, then emits ReadyState; a false flag yields
 * IdleState, and failures become IdleState, ErrorState or a reauthorization path. Every state goes
 * into a BehaviorSubject that getStateStream exposes read-only, and an ErrorState also shows a
 * long toast and starts a close intent. Login data lives in private SharedPreferences as one
 * semicolon-joined string, read by getInitData and written by saveData and clearPassword.
 */
package app.initialization;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import auth.state.AuthorizationViewState;

import app.base.ProcessLifecycleMonitor;

import com.selnolix.cms.base.exceptions.CloudException;
import com.selnolix.cms.base.exceptions.InitializationException;
import com.torrovo.navigation.auth.AuthorizationNavArgs;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import app.ext.BroadcastKt;
import app.ext.ContextKt;
import app.ext.ResourceKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.navigation2.DetailProvider;

import app.prefs.InMemoryPreference;
import app.prefs.PreferenceHelper;
import app.prefs.PreferenceObservable;
import app.prefs.ValueMapper;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import app.remote.CmsManagerBase;
import app.remote.RemoteCall;

import app.res2.IntegerIds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import handler.scheduler.Schedulers;

import app.streamsettings.SubscriptionSettingsCache;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.BehaviorSubject;

import toast.ToastPresenter;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

public final class InitializationManager extends CmsManagerBase {
    public static final Companion companion = new Companion(null);
    /**
     * The one shared manager; the constructor is private, so every caller goes through this field
     * or Companion.getInstance.
     */
    public static final InitializationManager instance = new InitializationManager();
    /**
     * Read once from a resource when the class loads; when false, an authorization-step failure
     * becomes an ErrorState instead of reopening the authorization screen.
     */
    private static final boolean authEnabled = ResourceKt.getBoolean3(IntegerIds.valueFirst);
    /**
     * These three lazies build the preferences file, the stored InitData preference and the toast
     * sink on first use, not at class load.
     */
    private final Lazy prefsLazy = LazyKt.lazy(PrefsProvider.INSTANCE);
    private final Lazy storageLazy = LazyKt.lazy(new StorageProvider());
    private final Lazy toasterLazy = LazyKt.lazy(DataStoreProvider.INSTANCE);
    /**
     * Latest InitState; starts as IdleState and replays the current value to each new
     * getStateStream subscriber.
     */
    private final BehaviorSubject stateSubject;
    /**
     * Second input of combineLatest in subscribeState; clearLogin is its only producer, and a
     * PublishSubject keeps no value, so the pipeline emits nothing until clearLogin runs after
     * subscribeState.
     */
    private final PublishSubject inputSubject;
    /**
     * Handle of the state pipeline; it starts already disposed, so dispose before subscribeState
     * does nothing.
     */
    private Disposable subscription;

    /** Builds the preference that keeps {@link InitData} under the "init_data" key. */
    private final class StorageProvider extends Lambda implements Function0 {
        StorageProvider() {
            super(0);
        }

        @Override
        public final InMemoryPreference invoke() {
            SharedPreferences prefs = getPrefs();
            Intrinsics.checkNotNullExpressionValue(prefs, "access$getPrefs(...)");
            InitializationManager.InitData.Serializer serializer = InitializationManager.InitData.companion;
            InitializationManager.InitData defaultData = serializer.getDefault();
            InitDataParser initDataParser = new InitDataParser(serializer);
            InitDataWriter initDataWriter = new InitDataWriter(serializer);
            // Stores InitData as one string under the "init_data" key; a missing key reads as the
            // empty InitData, and the ValueMapper pairs fromString for reading with serialize for
            // writing.
            return new InMemoryPreference(new PreferenceObservable.MappedStringPref(prefs, "init_data", defaultData, new ValueMapper(initDataParser, initDataWriter), null, 16, null));
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final InitializationManager getInstance() {
            return InitializationManager.instance;
        }

        public final boolean isAuthEnabled() {
            return InitializationManager.authEnabled;
        }
    }

    /**
     * Immutable login record of four strings; equals and hashCode compare all four fields.
     */
    public static final class InitData {
        public static final Serializer companion = new Serializer(null);
        /**
         * Defaults mask 15 sets bits 1, 2, 4 and 8, so all four fields are empty strings.
         */
        private static final InitData EMPTY = new InitData(null, null, null, null, 15, null);
        private final String entryPoint;
        private final String extra;
        private final String login;
        private final String password;

        public static final class Serializer {
            private Serializer() {
            }

            public Serializer(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            public final InitData getDefault() {
                return InitData.getEmpty();
            }

            public final InitData fromString(String s) {
                Intrinsics.checkNotNullParameter(s, "s");
                // Example: "e;u;p;x" splits into four parts and becomes entryPoint e, login u,
                // password p, extra x; "e;u;p" gives three parts and falls back to the empty
                // default.
                List list = StringsKt.split(s, new String[]{";"}, false, 0);
                if (list.size() != 4) {
                    list = null;
                }
                return list != null ? new InitData((String) list.get(0), (String) list.get(1), (String) list.get(2), (String) list.get(3)) : getDefault();
            }

            public final String serialize(InitData data) {
                Intrinsics.checkNotNullParameter(data, "data");
                // Writes fields in constructor order so fromString can read them back; a field
                // that itself contains ';' adds parts, and reading it back then yields the empty
                // default.
                return data.getEntryPoint() + ';' + data.getLogin() + ';' + data.getPassword() + ';' + data.getExtra();
            }
        }

        public InitData(String entryPoint, String login, String password, String extra) {
            Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
            Intrinsics.checkNotNullParameter(login, "login");
            Intrinsics.checkNotNullParameter(password, "password");
            Intrinsics.checkNotNullParameter(extra, "extra");
            this.entryPoint = entryPoint;
            this.login = login;
            this.password = password;
            this.extra = extra;
        }

        public static final InitData getEmpty() {
            return EMPTY;
        }

        public final String getEntryPoint() {
            return this.entryPoint;
        }

        public final String getExtra() {
            return this.extra;
        }

        public final String getLogin() {
            return this.login;
        }

        public final String getPassword() {
            return this.password;
        }

        /**
         * Both login and password must be non-empty; clearPassword uses this to skip records with
         * nothing to clear.
         */
        public final boolean hasCredentials() {
            return this.login.length() > 0 && this.password.length() > 0;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof InitData)) {
                return false;
            }
            InitData initData = (InitData) other;
            return Intrinsics.areEqual(this.entryPoint, initData.entryPoint) && Intrinsics.areEqual(this.login, initData.login) && Intrinsics.areEqual(this.password, initData.password) && Intrinsics.areEqual(this.extra, initData.extra);
        }

        public int hashCode() {
            return (((((this.entryPoint.hashCode() * 31) + this.login.hashCode()) * 31) + this.password.hashCode()) * 31) + this.extra.hashCode();
        }

        public String toString() {
            // The password prints as "****" when set and as nothing when empty, so its text never
            // appears in this string.
            return "InitializationData(entryPoint=" + this.entryPoint + ", login=" + this.login + ", password=" + (this.password.length() > 0 ? "****" : "") + ", extra=" + this.extra + ')';
        }

        /**
         * Each mask bit replaces one argument with "": 1 entryPoint, 2 login, 4 password, 8 extra;
         * mask 0 keeps all four.
         */
        public InitData(String entryPoint, String login, String password, String extra, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
            this((defaultsMask & 1) != 0 ? "" : entryPoint, (defaultsMask & 2) != 0 ? "" : login, (defaultsMask & 4) != 0 ? "" : password, (defaultsMask & 8) != 0 ? "" : extra);
        }
    }

    /**
     * States of the initialization pipeline; of the three kinds here only ReadyState reports
     * finished as true.
     */
    public static abstract class InitState {
        private final boolean finished;

        public static final class ErrorState extends InitState {
            private final InitializationException error;

            public ErrorState(InitializationException error) {
                super(false, null);
                Intrinsics.checkNotNullParameter(error, "error");
                this.error = error;
            }

            public final InitializationException getError() {
                return this.error;
            }
        }

        public static final class IdleState extends InitState {
            public static final IdleState INSTANCE = new IdleState();

            private IdleState() {
                super(false, null);
            }
        }

        public static final class ReadyState extends InitState {
            public static final ReadyState INSTANCE = new ReadyState();

            private ReadyState() {
                super(true, null);
            }
        }

        private InitState(boolean finished) {
            this.finished = finished;
        }

        public InitState(boolean finished, DefaultConstructorMarker defaultConstructorMarker) {
            this(finished);
        }

        public final boolean isFinished() {
            return this.finished;
        }
    }

    /**
     * Subjects and the disposed placeholder exist from construction, so getStateStream works
     * before subscribeState and shows IdleState first.
     */
    private InitializationManager() {
        BehaviorSubject stateSubject = BehaviorSubject.createDefault(InitState.IdleState.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(stateSubject, "createDefault(...)");
        this.stateSubject = stateSubject;
        PublishSubject eventSubject = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(eventSubject, "create(...)");
        this.inputSubject = eventSubject;
        Disposable disposable = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposable, "disposed(...)");
        this.subscription = disposable;
    }

    /** Lets {@link ErrorMapper} reach the private error mapping. */
    public static final Single mapInitErrorOf(InitializationManager manager, Throwable error) {
        return manager.mapInitError(error);
    }

    /**
     * These four static helpers adapt Kotlin function objects to the Rx callbacks in
     * subscribeState and mapInitError; each checks that the function is non-null and forwards the
     * call.
     */
    private static final Boolean selectCreated(Function2 function2, Object p0, Object p1) {
        Intrinsics.checkNotNullParameter(function2, "$tmp0");
        Intrinsics.checkNotNullParameter(p0, "p0");
        Intrinsics.checkNotNullParameter(p1, "p1");
        return (Boolean) function2.invoke(p0, p1);
    }

    private static final SingleSource mapCreated(Function1 function1, Object p0) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        Intrinsics.checkNotNullParameter(p0, "p0");
        return (SingleSource) function1.invoke(p0);
    }

    private static final void acceptState(Function1 function1, Object o) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(o);
    }

    private static final void acceptSubscription(Function1 function1, Object o) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(o);
    }

    /**
     * Authorization step: refreshes the shared subscription settings cache; it runs after
     * initialization in both the normal and the recovery path.
     */
    private final Completable authorizeCall() {
        return SubscriptionSettingsCache.companion.getInstance().refresh();
    }

    /**
     * Sends the AwaitOnInitialization remote call with an empty bundle; the recovery path in
     * mapInitError waits for it before authorizing again.
     */
    private final Completable awaitInitCall() {
        Bundle bundle = new Bundle();
        return CmsManagerBase.request(this, RemoteCall.AwaitOnInitialization, bundle);
    }

    /**
     * Reads the stored InitData at call time, so the credentials saved before each created
     * emission are the ones sent; extra is not put in the bundle.
     */
    private final Completable initializeCall() {
        Bundle bundle = new Bundle();
        InitData initData = getInitData();
        bundle.putString("entry_point", initData.getEntryPoint());
        bundle.putString("login", initData.getLogin());
        bundle.putString("password", initData.getPassword());
        return CmsManagerBase.request(this, RemoteCall.Initialize, bundle);
    }

    /**
     * When authorization is enabled and the failure is in the authorization step, opens the
     * authorization screen on subscribe and waits for initialization before authorizing again.
     */
    private final Single mapInitError(Throwable error) {
        // Any failure that isn't an InitializationException resets the pipeline to IdleState
        // instead of reporting an error.
        if (!(error instanceof InitializationException)) {
            Single idleState = Single.just(InitState.IdleState.INSTANCE);
            Intrinsics.checkNotNullExpressionValue(idleState, "just(...)");
            return idleState;
        }
        // Other steps, or any step while authEnabled is false, are reported as ErrorState, which
        // StateConsumer turns into a toast and a close intent.
        if (!authEnabled || ((InitializationException) error).getStep() != InitializationException.Step.Authorization) {
            Single errorState = Single.just(new InitState.ErrorState((InitializationException) error));
            Intrinsics.checkNotNullExpressionValue(errorState, "just(...)");
            return errorState;
        }
        // Recovery path: wait on the service, refresh settings, then emit ReadyState;
        // ShowInitErrorAction is attached below so it runs when this chain is subscribed.
        Single awaitThenReady = awaitInitCall().andThen(authorizeCall()).andThen(Single.just(InitState.ReadyState.INSTANCE));
        final class ShowInitErrorAction extends Lambda implements Function1 {
            ShowInitErrorAction() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                run((Disposable) o);
                return Unit.INSTANCE;
            }

            public final void run(Disposable disposable) {
                showInitError(error);
            }
        }
        Function1 showInitErrorAction = new ShowInitErrorAction();
        // Opening the authorization screen is tied to subscription, so it happens once per
        // recovery attempt rather than when mapInitError builds the Single.
        Single readyState = awaitThenReady.doOnSubscribe(o -> acceptSubscription(showInitErrorAction, o)).subscribeOn(Schedulers.getImmediate());
        Intrinsics.checkNotNullExpressionValue(readyState, "subscribeOn(...)");
        return readyState;
    }

    private final ToastPresenter getSink() {
        return (ToastPresenter) this.toasterLazy.getValue();
    }

    private final InMemoryPreference getStorage() {
        return (InMemoryPreference) this.storageLazy.getValue();
    }

    private final SharedPreferences getPrefs() {
        return (SharedPreferences) this.prefsLazy.getValue();
    }

    /**
     * Shows the error's customer message as a long toast, then starts the close intent as a new
     * task.
     */
    private final void showError(InitState.ErrorState errorState) {
        getSink().showMessage(errorState.getError().getCustomerMessage(), ToastPresenter.ToastLength.Long);
        BroadcastKt.startActivityNewTask(new Intent("com.torrovo.intent.launcher.ACTION_CLOSE"));
    }

    /**
     * Opens the authorization screen prefilled with the stored login and password and the
     * failure's cloud exception, if any.
     */
    private final void showInitError(Throwable error) {
        DetailProvider detailProvider;
        InitData initData = getInitData();
        InitializationException initializationException = error instanceof InitializationException ? (InitializationException) error : null;
        CloudException cloudException = initializationException != null ? initializationException.getCloudException() : null;
        // Walks the created activities in order and stops at the first one whose component lookup
        // returns a DetailProvider.
        Iterator it = ProcessLifecycleMonitor.Companion.getInstance().getCreatedActivities().iterator();
        while (true) {
            if (!it.hasNext()) {
                detailProvider = null;
                break;
            } else {
                detailProvider = ContextKt.findActivityComponent((Context) ((WeakReference) it.next()).get());
                if (detailProvider != null) {
                    break;
                }
            }
        }
        // With no such activity nothing is shown, and the recovery chain still goes on to the
        // await and authorize calls.
        if (detailProvider == null) {
            return;
        }
        detailProvider.navigate(new AuthorizationViewState(new AuthorizationNavArgs(initData.getLogin(), initData.getPassword(), false, true, cloudException)));
    }

    /**
     * Pushes an empty string into inputSubject; CreatedSelector drops the value, so once
     * centralObservable has emitted, each call only re-runs the pipeline with the latest created
     * flag, cancelling any run in progress.
     */
    public final void clearLogin() {
        this.inputSubject.onNext("");
    }

    /**
     * Only when both login and password are set, saves a copy with both blanked and entryPoint and
     * extra kept; otherwise the stored data stays as it is.
     */
    public final void clearPassword() {
        InitData initData = getInitData();
        InitData credentials = initData.hasCredentials() ? initData : null;
        if (credentials != null) {
            saveData(new InitData(credentials.getEntryPoint(), "", "", credentials.getExtra()));
        }
    }

    /**
     * Stops only the most recent subscribeState pipeline, since each subscribeState call
     * overwrites the field.
     */
    public final void dispose() {
        this.subscription.dispose();
    }

    /**
     * Returns the empty InitData when nothing is stored or the stored string doesn't split into
     * four parts.
     */
    public final InitData getInitData() {
        return (InitData) PreferenceHelper.instance.getValue(getStorage());
    }

    /**
     * hide() returns a view that can't be cast back to the subject, so StateConsumer stays the
     * only place that pushes states.
     */
    public final Observable getStateStream() {
        Observable stateStream = this.stateSubject.hide();
        Intrinsics.checkNotNullExpressionValue(stateStream, "hide(...)");
        return stateStream;
    }

    public final void saveData(InitData data) {
        Intrinsics.checkNotNullParameter(data, "data");
        PreferenceHelper.instance.commitValue(getStorage(), data);
    }

    /**
     * Builds and starts the state pipeline; results are observed on the Schedulers.getImmediate
     * scheduler and the handle is kept in subscription for dispose.
     */
    public final void subscribeState() {
        Observable centralObservable = centralObservable();
        PublishSubject inputSubject = this.inputSubject;
        Function2 createdSelector = CreatedSelector.INSTANCE;
        // combineLatest waits until both centralObservable and inputSubject have emitted, then
        // emits on every later value from either, carrying only the created flag.
        Observable combined = Observable.combineLatest(centralObservable, inputSubject, (created, input) -> selectCreated(createdSelector, created, input));
        final class CreatedMapper extends Lambda implements Function1 {
            CreatedMapper() {
                super(1);
            }

            private static final SingleSource mapError(Function1 function1, Object p0) {
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                Intrinsics.checkNotNullParameter(p0, "p0");
                return (SingleSource) function1.invoke(p0);
            }

            @Override
            public Object invoke(Object o) {
                return map((Boolean) o);
            }

            public final SingleSource map(Boolean created) {
                Intrinsics.checkNotNullParameter(created, "created");
                // A false flag short-circuits to IdleState without any remote call.
                if (!created) {
                    return Single.just(InitState.IdleState.INSTANCE);
                }
                // Initialize, then authorize, then ReadyState; any failure along the chain goes to
                // ErrorMapper.
                Single initThenReady = initializeCall().andThen(authorizeCall()).andThen(Single.just(InitState.ReadyState.INSTANCE));
                Function1 errorMapper = new ErrorMapper(InitializationManager.this);
                return initThenReady.onErrorResumeNext(o -> mapError(errorMapper, o));
            }
        }
        Function1 createdMapper = new CreatedMapper();
        // switchMapSingle drops the pending Single when a new flag arrives, so a stale
        // initialization can't overwrite a newer state.
        Observable states = combined.switchMapSingle(o -> mapCreated(createdMapper, o)).observeOn(Schedulers.getImmediate());
        final class StateConsumer extends Lambda implements Function1 {
            StateConsumer() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                accept((InitState) o);
                return Unit.INSTANCE;
            }

            /**
             * Publishes every state first, then for ErrorState also shows the toast and starts the
             * close intent.
             */
            public final void accept(InitState state) {
                stateSubject.onNext(state);
                if (state instanceof InitState.ErrorState) {
                    showError((InitState.ErrorState) state);
                }
            }
        }
        Function1 stateConsumer = new StateConsumer();
        Disposable disposable = states.subscribe(o -> acceptState(stateConsumer, o));
        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        this.subscription = disposable;
    }
}
