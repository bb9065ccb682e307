/*
 * Sends product analytics events for player interactions to an adapter. Each event's parameters
 * are merged with the page name and source, then split into a custom map and a top map of content,
 * profile and utm keys before the adapter's sendEvent is called. Events that arrive while the
 * adapter's session is not ready are queued and flushed, in order, ahead of the next event that is
 * sent. When user-state tracking is enabled, setAdapter also creates a PlaybackStateTracker whose
 * switch events come back through AdapterEventFunction into the same dispatch path.
 */
package analytics.product;

import adapter.AnalyticsAdapter;
import adapter.BaseDetailsFragment;

import app.device.Logger;

import app.infinity.InfinitySessionManager;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import options.AnalyticsOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class ProductAnalyticsTracker {
    
    /**
     * Set to true by the constructor and not changed by any method here.
     */
    private boolean initialized;
    private BaseDetailsFragment adapter;
    private PlaybackStateTracker playbackStateTracker;
    private AnalyticsOptions options;
    private InfinitySessionManager sdkConfig;
    private UserStateConfig userStateConfig;
    private String pageName;
    private String contentId;
    
    private final List pendingEvents;

    public ProductAnalyticsTracker(AnalyticsOptions options, InfinitySessionManager sessionManager) {
        Intrinsics.checkNotNullParameter(options, "options");
        Intrinsics.checkNotNullParameter(sessionManager, "infinity");
        
        this.options = options;
        this.sdkConfig = sessionManager;
        // Its defaults leave user-state tracking off, so setAdapter creates no
        // PlaybackStateTracker.
        this.userStateConfig = new UserStateConfig();
        this.pageName = "";
        this.contentId = "";
        this.pendingEvents = new ArrayList();
        this.initialized = true;
    }

    // Gives the adapter function reference access to the private event dispatch.
    public static final void fireEvent(ProductAnalyticsTracker tracker, String eventName, Map customParams, Map globalParams, Map eventProperties) {
        tracker.fireEventAdapter(eventName, customParams, globalParams, eventProperties);
    }

    private final Map buildEventParams(Map customParams, Map globalParams) {
        // Later putAll calls win on duplicate keys: custom params override page, global params
        // override both, and eventSource always ends as Product Analytics.
        Map result = MapsKt.mutableMapOf(TuplesKt.to("page", pageName));
        
        if (customParams != null) {
            result.putAll(customParams);
        }
        
        if (globalParams != null) {
            result.putAll(globalParams);
        }
        
        result.putAll(MapsKt.mutableMapOf(TuplesKt.to("eventSource", "Product Analytics")));
        
        // Keys in the first list are copied to top, and those in the second are then removed from
        // custom, so utm keys end in both maps while content and profile ids end only in top. For
        // example, {contentId=x, utmSource=y} gives custom {page, utmSource=y, eventSource} and
        // top {contentId=x, utmSource=y}.
        String[] topLevelParams = {"contentid", "contentId", "contentID", "utmSource", "utmMedium", "utmCampaign", "utmTerm", "utmContent", "profileId", "profile_id"};
        String[] paramsToRemove = {"contentid", "contentId", "contentID", "profileId", "profile_id"};
        
        Map top = new LinkedHashMap();
        int i = 0;
        int topLength = topLevelParams.length;
        
        while (i < topLength) {
            String key = topLevelParams[i];
            i++;
            if (result.containsKey(key)) {
                Object value = result.get(key);
                // A key that is present with a null value throws here.
                Intrinsics.checkNotNull(value);
                top.put(key, value);
            }
        }
        
        i = 0;
        int removeLength = paramsToRemove.length;
        while (i < removeLength) {
            String key = paramsToRemove[i];
            i++;
            result.remove(key);
        }
        
        return MapsKt.mutableMapOf(TuplesKt.to("custom", result), TuplesKt.to("top", top));
    }
    
    private final void fireEventAdapter(String eventName, Map customParams, Map globalParams, Map eventProperties) {
        Map params = buildEventParams(customParams, globalParams);
        BaseDetailsFragment adapterInstance = adapter;
        
        Map customData;
        if (params.containsKey("custom")) {
            Object value = params.get("custom");
            Intrinsics.checkNotNull(value);
            customData = (Map) value;
        } else {
            customData = new LinkedHashMap();
        }
        
        Map topData;
        if (params.containsKey("top")) {
            Object value = params.get("top");
            Intrinsics.checkNotNull(value);
            topData = (Map) value;
        } else {
            topData = new LinkedHashMap();
        }
        
        // Without an adapter the event is dropped with a warning, not queued.
        if (adapterInstance == null) {
            Logger.companion.warn("Adapter event cannot be fired since adapter is unavailable.");
        } else {
            adapterInstance.sendEvent(eventName, customData, eventProperties, topData);
        }
    }

    /**
     * The built attributes are passed as customParams and the caller's map as globalParams, so
     * caller keys override eventType and contentId. For example, pause is sent as [PLAYER] pause,
     * while the state tracker gets the plain name unless skipStateUpdate is set.
     */
    private final void sendPlaybackEvent(String eventName, String contentId, Map customParams, Map eventProperties, boolean skipStateUpdate) {
        Map attributes = MapsKt.hashMapOf(TuplesKt.to("eventType", "ContentPlayback"));
        
        if (contentId != null) {
            attributes.put("contentId", contentId);
        }
        
        Logger.companion.debug(Intrinsics.stringPlus("[PLAYER] ", eventName));
        fireEventAdapter(Intrinsics.stringPlus("[PLAYER] ", eventName), attributes, customParams, eventProperties);
        
        if (!skipStateUpdate && playbackStateTracker != null) {
            playbackStateTracker.activateOnEvent(eventName);
        }
    }

    /**
     * Sends queued events in arrival order and clears the list only afterwards, so if a send
     * throws, the whole list stays queued.
     */
    private final void flushPendingEvents() {
        List events = pendingEvents;
        Iterator iterator = events.iterator();
        
        while (iterator.hasNext()) {
            PendingEvent event = (PendingEvent) iterator.next();
            sendPlaybackEvent(event.getEventName(), event.getContentId(), event.getCustomParams(), event.getMetrics(), event.isSkipStateUpdate());
        }
        
        events.clear();
    }

    /**
     * Keeps queued events, stops any previous state tracker and replaces it, with null when user
     * state is disabled; if one already existed, a warning is logged but it is still replaced.
     */
    public final void setAdapter(BaseDetailsFragment adapterInstance) {
        Intrinsics.checkNotNullParameter(adapterInstance, "adapter");
        
        if (initialized) {
            PlaybackStateTracker stateTracker = null;
            this.adapter = adapterInstance;
            
            if (userStateConfig.isEnabled()) {
                if (playbackStateTracker != null) {
                    Logger.companion.warn("userState is already initialized.");
                }
                
                stateTracker = new PlaybackStateTracker(userStateConfig.getMaxRetries(), userStateConfig.getTimeoutMillis(), new AdapterEventFunction(this), new AtomicReference(options));
            }
            
            if (playbackStateTracker != null) {
                playbackStateTracker.stop();
            }
            playbackStateTracker = stateTracker;
        }
    }

    /**
     * Queued events are discarded, not sent.
     */
    public final void reset() {
        if (playbackStateTracker != null) {
            playbackStateTracker.stop();
        }
        
        playbackStateTracker = null;
        adapter = null;
        pendingEvents.clear();
    }

    public final void onPlayerStart() {
        if (initialized) {
            Map customParams = new LinkedHashMap();
            Map eventProperties = new LinkedHashMap();
            // skipStateUpdate is true, so start does not switch the playback state to active.
            trackPlayerInteraction("start", customParams, eventProperties, true);
        }
    }

    /**
     * Queues the event only when an adapter exists and its session is not ready. Otherwise it
     * flushes the queue first and then sends, so without an adapter both the queued events and the
     * new one are dropped with warnings.
     */
    public final void trackPlayerInteraction(String eventName, Map customParams, Map eventProperties, boolean skipStateUpdate) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        Intrinsics.checkNotNullParameter(eventProperties, "metrics");
        
        if (!initialized) {
            Logger.companion.warn("Cannot track player interaction since Product Analytics is uninitialized.");
            return;
        }
        
        if (Intrinsics.areEqual(eventName, "")) {
            Logger.companion.warn("Cannot track player interaction since no interaction name has been supplied.");
            return;
        }
        
        AnalyticsAdapter adapterInstance = adapter;
        if (adapterInstance != null) {
            Intrinsics.checkNotNull(adapterInstance);
            
            // Events are queued until the adapter's session is ready.
            if (!adapterInstance.getSessionState().isReady()) {
                // contentId is always null for queued events.
                pendingEvents.add(new PendingEvent(eventName, null, customParams, eventProperties, skipStateUpdate));
                return;
            }
        }
        
        flushPendingEvents();
        sendPlaybackEvent(eventName, null, customParams, eventProperties, skipStateUpdate);
    }

    /**
     * Keeps the caller's map references without copying, so changes made to those maps before the
     * flush appear in the sent event.
     */
    private static final class PendingEvent {
        private final String eventName;
        private final String contentId;
        private final Map customParams;
        private final Map metrics;
        private final boolean skipStateUpdate;

        public PendingEvent(String eventName, String contentId, Map customParams, Map metrics, boolean skipStateUpdate) {
            Intrinsics.checkNotNullParameter(eventName, "eventName");
            Intrinsics.checkNotNullParameter(metrics, "metrics");
            this.eventName = eventName;
            this.contentId = contentId;
            this.customParams = customParams;
            this.metrics = metrics;
            this.skipStateUpdate = skipStateUpdate;
        }

        public final String getContentId() {
            return contentId;
        }

        public final Map getCustomParams() {
            return customParams;
        }

        public final String getEventName() {
            return eventName;
        }

        public final Map getMetrics() {
            return metrics;
        }

        public final boolean isSkipStateUpdate() {
            return skipStateUpdate;
        }
    }
}
