/*
 * Runs fragment navigation over four view containers (playback, menu, info, service) that share
 * one FragmentManager, and keeps a stack of container ids whose top is the active container.
 * navigate asks NavContainers for a target container and fragment factory, then reuses the
 * fragment already there or replaces it; either way applyNavigation updates the stack, hides
 * higher-elevation containers, shows the target and activates its fragment. popBackStack reverses
 * this by hiding the top container and showing the one below. Key events and back presses go to
 * the fragment in the active container. setContainers must be called before navigation does
 * anything; saveState and restoreState keep the stack and visible containers across recreation.
 */
package app.mainnav;

import kotlin.Unit;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Observable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import app.bridge.SystemCommandBridge;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.disposables.CompositeDisposable;
import app.common.DeviceInfo;
import app.ext.ViewKt;
import app.initialization.InitializationManager;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;
import kotlin.text.StringsKt;
import app.logging.LoggerFactory;
import app.logging.TaggedLogger;
import app.navigation2.DetailProvider;
import app.navigation2.FragmentFactory;
import navigation.NavDirections;
import app.navigation2.NavFragment;
import app.rx2.RxLifecycleKt;
import handler.scheduler.Schedulers;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MainNavController implements DetailProvider {
    public static final Companion Companion = new Companion(null);
    private static final TaggedLogger logger;
    private final FragmentManager fragmentManager;
    /**
     * Invoked only from popBackStack when it is asked to pop at the root with throwOnRootPop set.
     */
    private final Function0 closeCallback;
    /**
     * May be null; when set, it is invoked at the end of every applyNavigation run.
     */
    private final Function0 stackChangedCallback;
    /**
     * Null until setContainers is called; while null, navigate returns -1, popBackStack returns
     * false and restoreState applies no visibility.
     */
    private Containers containers;
    /**
     * Holds container ids with the active one on top; getActiveId reports -1 when it is empty.
     * Pushes skip an id equal to the current top, so the same id never appears twice in a row.
     */
    private final Stack backStack;
    /**
     * Refreshed by every resolveCurrentFragment call; the fragment itself is always found again
     * from the active container.
     */
    private WeakReference currentFragmentRef;
    /**
     * Collects the subscriptions made by trackFragmentName so dispose can cancel them.
     */
    private final CompositeDisposable disposables;
    /**
     * Starts as an already-disposed Disposable so the isDisposed check in observeEvents lets its
     * first call subscribe.
     */
    private Disposable subscription;

    static {
        TaggedLogger newLogger = LoggerFactory.newLogger("MainNavController");
        Intrinsics.checkNotNullExpressionValue(newLogger, "newLogger(...)");
        logger = newLogger;
    }

    public MainNavController(FragmentManager fragmentManager, Function0 closeCallback, Function0 stackChangedCallback) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(closeCallback, "closeCallback");
        this.fragmentManager = fragmentManager;
        this.closeCallback = closeCallback;
        this.stackChangedCallback = stackChangedCallback;
        this.backStack = new Stack();
        this.disposables = new CompositeDisposable();
        Disposable disposed = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
        this.subscription = disposed;
    }

    /**
     * Cancels the init-state subscription and every pending fragment-tag report. Per RxJava, a
     * disposed CompositeDisposable disposes anything added to it later.
     */
    public final void dispose() {
        this.subscription.dispose();
        this.disposables.dispose();
    }

    public final void setContainers(Containers containers) {
        this.containers = containers;
    }

    @Override
    public int navigate(NavDirections directions) {
        Intrinsics.checkNotNullParameter(directions, "directions");
        if (DeviceInfo.instance.isDebug()) {
            logger.debug("Navigate: " + directions.getArgs());
        }
        Containers containers = this.containers;
        if (containers == null) {
            logger.info("No containers");
            return -1;
        }
        FragmentManager safeFragmentManager = getSafeFragmentManager();
        if (safeFragmentManager == null) {
            return -1;
        }
        Container container = NavContainers.resolveContainer(containers, directions);
        if (container == null) {
            return -1;
        }
        FragmentFactory fragmentFactory = NavContainers.resolveFactory(FragmentFactory.Companion, directions);
        if (fragmentFactory == null) {
            return -1;
        }
        // The fragment currently shown in the target container, if any.
        Fragment existingFragment = safeFragmentManager.findFragmentById(container.getId());
        final NavFragment navFragment = existingFragment instanceof NavFragment ? (NavFragment) existingFragment : null;
        final boolean isMakeActive = directions.getOptions().isMakeActive();
        final boolean isClearStack = directions.getOptions().isClearStack();
        // A fragment of the wanted type already in the container is reused with the new args
        // instead of being replaced, and isNewFragment is false so an already-active container is not
        // deactivated. One not kept on hide whose container is hidden is not reused: hideContainer
        // has committed its removal, which may still be pending.
        if (fragmentFactory.getFragmentType().matches(navFragment) && (navFragment.isBackStackEnabled() || ViewKt.isVisible(container.getView()))) {
            logger.info("Fragment " + fragmentFactory.getFragmentType() + " is already set");
            Intrinsics.checkNotNull(navFragment);
            navFragment.setNavArgs(directions.getArgs());
            applyNavigation(isMakeActive, this, container, safeFragmentManager, isClearStack, directions, navFragment, false);
        } else {
            // A new fragment is built, and applyNavigation runs later through onReplaceCommitted
            // with isNewFragment true, so the back stack is not touched before that callback.
            final NavFragment newFragment = fragmentFactory.create(directions.getArgs());
            // runOnCommit defers applyNavigation until the replace transaction has run, so the new
            // fragment is attached when it is activated.
            safeFragmentManager.beginTransaction().replace(container.getId(), newFragment).runOnCommit(() -> onReplaceCommitted(newFragment, isMakeActive, this, container, safeFragmentManager, isClearStack, directions)).commit();
        }
        // On the replace path this id is returned before onReplaceCommitted has updated the back
        // stack.
        return container.getId();
    }

    @Override
    public boolean popBackStack(boolean throwOnRootPop) {
        Containers containers = this.containers;
        if (containers == null) {
            return false;
        }
        FragmentManager safeFragmentManager = getSafeFragmentManager();
        if (safeFragmentManager == null) {
            return false;
        }
        if (this.backStack.size() <= 1) {
            if (throwOnRootPop) {
                this.closeCallback.invoke();
            }
            return false;
        }
        NavFragment currentFragment = resolveCurrentFragment(safeFragmentManager);
        if (currentFragment != null) {
            currentFragment.setActive(false);
        }
        Number activeId = getActiveId();
        Intrinsics.checkNotNullExpressionValue(activeId, "<get-activeId>(...)");
        // Hiding happens before the pop because getActiveId still names the container being left.
        hideContainer(activeId.intValue());
        this.backStack.pop();
        logBackStack();
        Number newActiveId = getActiveId();
        Intrinsics.checkNotNullExpressionValue(newActiveId, "<get-activeId>(...)");
        // Looked up again after the pop; with an emptied stack the id is -1, so no container is
        // found and nothing is shown.
        Container newTop = NavContainers.findContainerById(containers, newActiveId.intValue());
        if (newTop != null) {
            popContainersAbove(newTop);
            showContainer(newTop, false, null);
        }
        NavFragment newCurrentFragment = resolveCurrentFragment(safeFragmentManager);
        if (newCurrentFragment != null) {
            newCurrentFragment.setActive(true);
        }
        setCurrentFragment(newCurrentFragment);
        if (newCurrentFragment == null) {
            return popBackStack(true);
        }
        return true;
    }

    @Override
    public void hideContainer(int containerId) {
        if (DeviceInfo.instance.isDebug()) {
            logger.debug("Hide: " + NavContainers.describeId(containerId, this.containers));
        }
        Containers containers = this.containers;
        Unit unit = null;
        if (containers != null) {
            Container findContainerById = NavContainers.findContainerById(containers, containerId);
            if (findContainerById != null) {
                ViewGroup view = findContainerById.getView();
                ViewGroup visibleView = ViewKt.isVisible(view) ? view : null;
                if (visibleView != null) {
                    ViewKt.setVisibleOrInvisible(visibleView, false);
                    unit = Unit.INSTANCE;
                }
            }
        }
        if (unit == null) {
            return;
        }
        FragmentManager safeFragmentManager = getSafeFragmentManager();
        if (safeFragmentManager != null) {
            Pair pair = TuplesKt.to(safeFragmentManager, findFragmentByContainer(safeFragmentManager, containerId));
            if (pair != null) {
                FragmentManager fragmentManager = (FragmentManager) pair.getFirst();
                NavFragment navFragment = (NavFragment) pair.getSecond();
                // The fragment goes through commitFragment unless it is kept on hide (its back
                // stack entry stays usable: NavFragment.isBackStackEnabled, which its subclasses override).
                if (navFragment != null && !navFragment.isBackStackEnabled()) {
                    commitFragment(fragmentManager, navFragment);
                }
            }
        }
    }

    /**
     * Forwards the event to the fragment in the active container; returns false when the manager
     * is destroyed, there is no such fragment, or the fragment does not handle it.
     */
    public final boolean dispatchKeyEvent(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        boolean handled = false;
        FragmentManager safeFragmentManager = getSafeFragmentManager();
        if (safeFragmentManager != null) {
            NavFragment currentFragment = resolveCurrentFragment(safeFragmentManager);
            if (currentFragment != null && currentFragment.dispatchKeyEvent3(event)) {
                handled = true;
            }
        }
        return handled;
    }

    /**
     * True whenever the top of the stack is not the service container, including an empty stack
     * (-1) and unset containers, where the service id is null.
     */
    public final boolean isActiveChanged() {
        Integer activeId = getActiveId();
        Containers containers = this.containers;
        Container service = containers != null ? containers.getService() : null;
        return !Intrinsics.areEqual(activeId, service != null ? service.getId() : null);
    }

    /**
     * The active fragment may consume the press first; otherwise a pop is tried with
     * throwOnRootPop false, so a press at the root returns false without closing.
     */
    public final boolean handleBackPress() {
        FragmentManager safeFragmentManager = getSafeFragmentManager();
        if (safeFragmentManager != null) {
            NavFragment currentFragment = resolveCurrentFragment(safeFragmentManager);
            if (currentFragment != null && currentFragment.onBackPressed()) {
                return true;
            }
        }
        return popBackStack(false);
    }

    /**
     * Routes to the active fragment's onKeyDown with the event alone.
     */
    public final boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        boolean handled = false;
        FragmentManager safeFragmentManager = getSafeFragmentManager();
        if (safeFragmentManager != null) {
            NavFragment currentFragment = resolveCurrentFragment(safeFragmentManager);
            if (currentFragment != null && currentFragment.onKeyDown(event)) {
                handled = true;
            }
        }
        return handled;
    }

    public final boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        boolean handled = false;
        FragmentManager safeFragmentManager = getSafeFragmentManager();
        if (safeFragmentManager != null) {
            NavFragment currentFragment = resolveCurrentFragment(safeFragmentManager);
            if (currentFragment != null && currentFragment.onKeyUp(event)) {
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Rebuilds only the id stack and view visibility; no fragments are created here. Example:
     * "3,7" pushes 3 then 7, so 7 becomes active. An empty string splits to a single empty part,
     * which is dropped and leaves the stack empty. Containers should be set first, or the
     * visibility step is skipped; observeEvents is started at the end.
     */
    public final void restoreState(Bundle state) {
        Intrinsics.checkNotNullParameter(state, "state");
        this.backStack.clear();
        String backStackText = state.getString("nav_ctrl_active_back_stack", "");
        Iterable parts;
        // Reads the ","-joined format written by saveState; parts for which StringsKt.toIntOrNull gives null
        // are dropped.
        if (backStackText != null && (parts = StringsKt.split(backStackText, new String[]{","}, false, 0)) != null) {
            ArrayList ids = new ArrayList();
            for (Object part : parts) {
                Integer id = StringsKt.toIntOrNull((String) part);
                if (id != null) {
                    ids.add(id);
                }
            }
            // Ids are pushed in saved order, bottom first, so the last saved id ends on top.
            for (Object savedId : ids) {
                this.backStack.push(((Number) savedId).intValue());
            }
        }
        // Visible ids use ";" as separator, unlike the "," of the back stack.
        String visibleText = state.getString("nav_ctrl_visible_containers", "");
        Intrinsics.checkNotNullExpressionValue(visibleText, "getString(...)");
        Iterable visibleParts = StringsKt.split(visibleText, new String[]{";"}, false, 0);
        ArrayList visibleIds = new ArrayList();
        for (Object part : visibleParts) {
            Integer id = StringsKt.toIntOrNull((String) part);
            if (id != null) {
                visibleIds.add(id);
            }
        }

        Containers containers = this.containers;
        if (containers != null) {
            // Every container is set explicitly, so any id missing from the saved list ends up
            // invisible.
            for (Object element : containers) {
                Container container = (Container) element;
                int id = container.getId();
                ViewGroup view = container.getView();
                if (visibleIds.contains(id)) {
                    ViewKt.setVisibleOrInvisible(view, true);
                } else {
                    ViewKt.setVisibleOrInvisible(view, false);
                }
            }
        }
        observeEvents();
    }

    /**
     * Iterating the Stack gives bottom-to-top order, which restoreState pushes back in the same
     * order. The -1 limit means the joined text is never truncated.
     */
    public final void saveState(Bundle state) {
        List list;
        Intrinsics.checkNotNullParameter(state, "state");
        state.putString("nav_ctrl_active_back_stack", CollectionsKt.joinToString(this.backStack, ",", "", "", -1, "...", null));
        // Visible ids are written in Containers iteration order: service, info, menu, playback.
        Iterable iterable = this.containers;
        if (iterable != null) {
            list = new ArrayList();
            for (Object element : iterable) {
                Container container = (Container) element;
                if (ViewKt.isVisible(container.getView())) {
                    list.add(element);
                }
            }
        } else {
            list = null;
        }
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        ArrayList visibleIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Object visibleContainer : list) {
            visibleIds.add(Integer.valueOf(((Container) visibleContainer).getId()));
        }
        state.putString("nav_ctrl_visible_containers", CollectionsKt.joinToString(visibleIds, ";", "", "", -1, "...", null));
    }

    /**
     * Subscribes only while the previous subscription is disposed, so repeated calls do not stack
     * subscribers. Each finished init state reports the active fragment's tag again.
     * resolveCurrentFragment also reports it through setCurrentFragment.
     */
    public final void observeEvents() {
        if (!this.subscription.isDisposed()) {
            return;
        }
        Observable stateStream = InitializationManager.instance.getStateStream();
        Observable observeOn = stateStream.filter(state -> ((InitializationManager.InitState) state).isFinished()).observeOn(Schedulers.getImmediate());

        Disposable subscribed = observeOn.subscribe(state -> {
            FragmentManager manager = getSafeFragmentManager();
            trackFragmentName(manager != null ? resolveCurrentFragment(manager) : null);
        });
        Intrinsics.checkNotNullExpressionValue(subscribed, "subscribe(...)");
        this.subscription = subscribed;
    }

    private final NavFragment findFragmentByContainer(FragmentManager fragmentManager, int containerId) {
        Fragment fragment = fragmentManager.findFragmentById(containerId);
        return fragment instanceof NavFragment ? (NavFragment) fragment : null;
    }

    /**
     * Peeks without popping; -1 stands for an empty stack and matches no container, because
     * lookupContainerById ignores ids of 0 or less.
     */
    private final Integer getActiveId() {
        Integer activeId;
        if (!this.backStack.isEmpty()) {
            activeId = (Integer) this.backStack.peek();
        } else {
            activeId = -1;
        }
        return activeId;
    }

    /**
     * Null when isDestroyed reports true; every public entry point then returns early instead of touching
     * fragments.
     */
    private final FragmentManager getSafeFragmentManager() {
        FragmentManager fragmentManager = this.fragmentManager;
        if (fragmentManager.isDestroyed()) {
            fragmentManager = null;
        }
        if (fragmentManager == null) {
            logger.info("FragmentManager is destroyed");
        }
        return fragmentManager;
    }

    /**
     * Hides every container other than the active one whose elevation is above that of the given
     * container; a null container counts as elevation -1. Example: target elevation 1 with others
     * at 0, 2 and 3 hides the ones at 2 and 3. Matches are collected first and then passed to
     * hideContainer, which may also remove their fragments.
     */
    private final void popContainersAbove(Container container) {
        Integer activeId = getActiveId();
        Iterable iterable = this.containers;
        if (iterable != null) {
            List toHide = new ArrayList();
            for (Object element : iterable) {
                Container candidate = (Container) element;
                if (activeId == null || candidate.getId() != activeId.intValue()) {
                    if (candidate.getElevation() > (container != null ? container.getElevation() : -1)) {
                        toHide.add(element);
                    }
                }
            }
            Iterator it = toHide.iterator();
            while (it.hasNext()) {
                Container above = (Container) it.next();
                hideContainer(above.getId());
            }
        }
    }

    /**
     * animate fades the view in from alpha 0 to 1 over 350 ms; otherwise it appears at full alpha
     * at once.
     */
    private final void showContainer(Container container, boolean animate, FrameLayout.LayoutParams layoutParams) {
        if (DeviceInfo.instance.isDebug()) {
            logger.debug("show: " + NavContainers.describeId(container.getId(), this.containers));
        }
        // MATCH_PARENT for both sides, so a container fills its parent unless the directions
        // supply params.
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        ViewGroup view = container.getView();
        // Params are applied on every show, so params from an earlier navigation do not persist.
        view.setLayoutParams(layoutParams);
        view.setAlpha(animate ? 0.0f : 1.0f);
        ViewKt.setVisibleOrInvisible(view, true);
        if (animate) {
            view.animate().setDuration(350L).alpha(1.0f);
        }
    }

    /**
     * Also reports the fragment's tag; null reports an empty tag.
     */
    private final void setCurrentFragment(NavFragment navFragment) {
        this.currentFragmentRef = new WeakReference(navFragment);
        trackFragmentName(navFragment);
    }

    /**
     * The result comes from the fragment attached to the active container, not from the weak
     * reference, and is stored back as the current fragment. It is null when containers are unset,
     * the stack is empty, or that container holds no NavFragment.
     */
    private final NavFragment resolveCurrentFragment(FragmentManager fragmentManager) {
        Container activeContainer = null;
        Reference reference = this.currentFragmentRef;
        Integer currentId = null;
        Fragment fragment;
        if (reference != null && (fragment = (Fragment) reference.get()) != null) {
            currentId = fragment.getId();
        }
        Intrinsics.areEqual(currentId, getActiveId());
        Containers containers = this.containers;
        if (containers != null) {
            Number activeId = getActiveId();
            Intrinsics.checkNotNullExpressionValue(activeId, "<get-activeId>(...)");
            activeContainer = NavContainers.findContainerById(containers, activeId.intValue());
        }
        NavFragment navFragment = activeContainer != null ? findFragmentByContainer(fragmentManager, activeContainer.getId()) : null;
        setCurrentFragment(navFragment);
        return navFragment;
    }

    /**
     * The removal is an asynchronous commit, so the fragment may still be attached right after
     * this returns.
     */
    private final void commitFragment(FragmentManager fragmentManager, NavFragment navFragment) {
        fragmentManager.beginTransaction().remove(navFragment).commit();
    }

    /**
     * A container is identified by its view id, read once at construction; equals and hashCode
     * compare ids only. Elevation orders containers for popContainersAbove.
     */
    public static final class Container {
        private final ViewGroup view;
        private final int elevation;
        private final int id;

        public Container(ViewGroup view, int elevation) {
            Intrinsics.checkNotNullParameter(view, "view");
            this.view = view;
            this.elevation = elevation;
            this.id = view.getId();
        }

        public final int getElevation() {
            return this.elevation;
        }

        public final int getId() {
            return this.id;
        }

        public final ViewGroup getView() {
            return this.view;
        }

        public boolean equals(Object obj) {
            Container container;
            if (obj instanceof Container) {
                container = (Container) obj;
            } else {
                container = null;
            }
            if (container != null) {
                return container.id == this.id;
            }
            return false;
        }

        public int hashCode() {
            return this.id;
        }

        public String toString() {
            return "Container(view=" + this.view + ", elevation=" + this.elevation + ")";
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Iteration order is service, info, menu, playback. That order decides the order of saved
     * visible ids and which container an id search finds first. Equality compares all four
     * containers.
     */
    public static final class Containers implements Iterable, kotlin.jvm.internal.markers.KMappedMarker {
        private final Container playback;
        private final Container menu;
        private final Container info;
        private final Container service;
        private final List containerList;

        public Containers(Container playback, Container menu, Container info, Container service) {
            Intrinsics.checkNotNullParameter(playback, "playback");
            Intrinsics.checkNotNullParameter(menu, "menu");
            Intrinsics.checkNotNullParameter(info, "info");
            Intrinsics.checkNotNullParameter(service, "service");
            this.playback = playback;
            this.menu = menu;
            this.info = info;
            this.service = service;
            this.containerList = CollectionsKt.listOf(this.service, this.info, this.menu, this.playback);
        }

        public final Container getInfo() {
            return this.info;
        }

        public final Container getMenu() {
            return this.menu;
        }

        public final Container getPlayback() {
            return this.playback;
        }

        public final Container getService() {
            return this.service;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Containers)) {
                return false;
            }
            Containers containers = (Containers) obj;
            if (!Intrinsics.areEqual(this.playback, containers.playback)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.menu, containers.menu)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.info, containers.info)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.service, containers.service)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return (((((this.playback.hashCode() * 31) + this.menu.hashCode()) * 31) + this.info.hashCode()) * 31) + this.service.hashCode();
        }

        public Iterator iterator() {
            return this.containerList.iterator();
        }

        public String toString() {
            return "Containers(playback=" + this.playback + ", menu=" + this.menu + ", info=" + this.info + ", service=" + this.service + ")";
        }
    }

    /**
     * Runs from runOnCommit after the replace transaction, and passes isNewFragment true to
     * applyNavigation.
     */
    private static final void onReplaceCommitted(NavFragment navFragment, boolean makeActive, MainNavController navController, Container container, FragmentManager fragmentManager, boolean clearStack, NavDirections navDirections) {
        Intrinsics.checkNotNullParameter(navFragment, "$fragment");
        Intrinsics.checkNotNullParameter(navController, "this$0");
        Intrinsics.checkNotNullParameter(container, "$container");
        Intrinsics.checkNotNullParameter(fragmentManager, "$fragmentManager");
        Intrinsics.checkNotNullParameter(navDirections, "$directions");
        applyNavigation(makeActive, navController, container, fragmentManager, clearStack, navDirections, navFragment, true);
    }

    /**
     * Sends the fragment's nav tag, or an empty string for null, through
     * SystemCommandBridge.updateActiveFragment, wrapped by retryFlowableWithDelay with a 1-second
     * time argument. The subscription joins disposables so dispose cancels it.
     */
    private final void trackFragmentName(NavFragment navFragment) {
        SystemCommandBridge systemCommandBridge = SystemCommandBridge.INSTANCE;
        String navTag = navFragment != null ? navFragment.getNavTag() : null;
        if (navTag == null) {
            navTag = "";
        }
        this.disposables.add(RxLifecycleKt.retryFlowableWithDelay$default(systemCommandBridge.updateActiveFragment(navTag), 0, 1L, TimeUnit.SECONDS, null, null, 25, null).subscribe());
    }

    /**
     * Only runs in debug builds with containers set.
     */
    private final void logBackStack() {
        if (!DeviceInfo.instance.isDebug()) {
            return;
        }
        Containers containers = this.containers;
        if (containers == null) {
            return;
        }
        // each back stack entry is logged by the name of its container
        String joined = CollectionsKt.joinToString(this.backStack, ",", "", "", -1, "...", id -> NavContainers.describeId((Integer) id, containers));
        logger.info("BackStack: " + joined);
    }

    /**
     * isNewFragment is true only for a newly created fragment. Without makeActive the back stack
     * and current fragment stay as they are, and the container is only shown.
     */
    private static final void applyNavigation(boolean makeActive, MainNavController navController, Container container, FragmentManager fragmentManager, boolean clearStack, NavDirections navDirections, NavFragment navFragment, boolean isNewFragment) {
        if (makeActive) {
            boolean alreadyActive = false;
            // A reused fragment whose container is already on top is the current fragment, so it
            // is not deactivated; a new fragment always deactivates whatever the current top
            // holds.
            if (!isNewFragment) {
                Integer activeId = navController.getActiveId();
                alreadyActive = activeId != null && activeId.intValue() == container.getId();
            }
            if (!alreadyActive) {
                NavFragment currentFragment = navController.resolveCurrentFragment(fragmentManager);
                if (currentFragment != null) {
                    currentFragment.setActive(false);
                }
            }
            // With clearStack the stack ends as just the target, for example [menu, info] becomes
            // [playback]. Without it the id is pushed only if it differs from the top, so [menu]
            // gives [menu, info] and a second push of info changes nothing.
            if (clearStack) {
                navController.backStack.clear();
            }
            if (!clearStack) {
                Integer activeId2 = navController.getActiveId();
                if (activeId2 == null || activeId2.intValue() != container.getId()) {
                    navController.backStack.push(container.getId());
                }
            } else {
                navController.backStack.push(container.getId());
            }
            navController.logBackStack();
            navController.setCurrentFragment(navFragment);
        }
        // With clearStack no base is passed, so every other container with elevation 0 or above is
        // hidden and only the newly active target stays.
        MainNavController.Container baseContainer = !clearStack ? container : null;
        navController.popContainersAbove(baseContainer);
        navController.showContainer(container, navDirections.getOptions().isAnimated(), navDirections.getOptions().getLayoutParams());
        // An already active fragment is left as it is, so a navigation without makeActive never
        // deactivates it here.
        if (!navFragment.isActive2()) {
            navFragment.setActive(makeActive);
        }
        // Called last, after the stack, visibility and activation have all been updated.
        Function0 stackChangedCallback = navController.stackChangedCallback;
        if (stackChangedCallback != null) {
            stackChangedCallback.invoke();
        }
    }

}
