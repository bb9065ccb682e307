/*
 * Tracks whether a session has begun and sends session events to listeners. The first startSession
 * call sets the started flag and builds a RequestPipeline from the options. It gives that pipeline
 * the current view transform and a SessionStartPlugin. It then opens session storage, saves the
 * device UUID as the context id and calls onSessionStarted on each listener. Any later
 * startSession call only calls onSessionResumed. Storage exists only after that first start, so
 * getLastActiveTime returns null until then.
 */
package app.infinity;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import app.device.DeviceInfo;
import app.options.InfinityOptions;
import app.playback.events.CatchupSettings2;
import app.request.RequestPipeline;
import app.state.StartedFlag;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

public class InfinitySessionManager {
    private final InfinityOptions options;

    private final StartedFlag startedFlag;
    private final Context context;
    private CatchupSettings2 viewTransform;
    private RequestPipeline plugin;
    /**
     * Holds only the listener given to the constructor, since nothing in this class adds another.
     */
    private ArrayList<InfinityEventListener> eventListeners;
    /**
     * Stays null until the first startSession creates it.
     */
    private SessionStorage sessionStorage;

    public InfinitySessionManager(Context context2, CatchupSettings2 viewTransform2, InfinityEventListener infinityEventListener, InfinityOptions infinityOptions) {
        Intrinsics.checkNotNullParameter(context2, "context");
        Intrinsics.checkNotNullParameter(viewTransform2, "viewTransform");
        Intrinsics.checkNotNullParameter(infinityEventListener, "infinityEventListener");
        Intrinsics.checkNotNullParameter(infinityOptions, "options");
        this.context = context2;
        this.viewTransform = viewTransform2;
        this.options = infinityOptions;
        this.startedFlag = new StartedFlag();
        this.eventListeners = CollectionsKt.arrayListOf(infinityEventListener);
    }

    private final void notifySessionStarted(String str, Map map) {
        // Storage is built here, not in the constructor, so saveContextId and getLastActiveTime
        // see null before the first start.
        this.sessionStorage = new SharedPreferencesSessionStorage(this.context);
        saveContextId();
        ArrayList<InfinityEventListener> arrayList = this.eventListeners;

        for (InfinityEventListener it : arrayList) {

            it.onSessionStarted(str, map);
        }
    }

    private final void saveContextId() {
        SessionStorage sessionStorage2 = this.sessionStorage;
        if (sessionStorage2 != null) {
            sessionStorage2.saveContextId(DeviceInfo.Companion.getDeviceUuid(this.context));
        }
    }

    public final void startSession(String str, Map map) {
        Intrinsics.checkNotNullParameter(map, "dimensions");
        // The map must be non-null even on the resume path, where it is then ignored. For example,
        // a second call with new dimensions only passes the id to onSessionResumed.
        if (!getStartedFlag().get()) {
            getStartedFlag().set(true);
            // The pipeline is only built here, so getPlugin returns null before the first start.
            this.plugin = new RequestPipeline(this.options);
            RequestPipeline requestPipeline = this.plugin;
            if (requestPipeline != null) {
                requestPipeline.setViewTransform(this.viewTransform);
            }

            RequestPipeline requestPipeline2 = this.plugin;
            if (requestPipeline2 != null) {
                requestPipeline2.setEventPipeline(new SessionStartPlugin(this.context));
            }

            notifySessionStarted(str, map);
            return;
        }
        notifySessionResumed(str);
    }

    public final void notifySessionResumed(String str) {
        ArrayList<InfinityEventListener> arrayList = this.eventListeners;

        for (InfinityEventListener it : arrayList) {

            it.onSessionResumed(str);
        }
    }

    public final RequestPipeline getPlugin() {
        return this.plugin;
    }

    public StartedFlag getStartedFlag() {
        return this.startedFlag;
    }

    /**
     * Returns null before the first start. After that it returns whatever storage reports, which
     * for SharedPreferencesSessionStorage is -1 until a request has been processed.
     */
    public final Long getLastActiveTime() {
        SessionStorage sessionStorage2 = this.sessionStorage;
        if (sessionStorage2 == null) {
            return null;
        }
        return Long.valueOf(sessionStorage2.getLastActiveTime());
    }

    /**
     * Updates only this field; a pipeline already built keeps the transform it was given at start.
     */
    public final void setViewTransform(CatchupSettings2 catchupSettings2) {
        Intrinsics.checkNotNullParameter(catchupSettings2, "<set-?>");
        this.viewTransform = catchupSettings2;
    }

    /**
     * Read from DeviceInfo on each call rather than from storage, so it works before startSession.
     */
    public final String getContextId() {
        return DeviceInfo.Companion.getDeviceUuid(this.context);
    }

    public interface InfinityEventListener {
        void onSessionResumed(String str);

        void onSessionStarted(String str, Map map);
    }
}
