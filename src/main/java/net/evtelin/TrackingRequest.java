/*
 * Describes a tracking request as an HTTP method, a config key and a base URL, with hasBody true
 * only for the exact strings POST and PUT. The two singletons, ViewEvent and HeartbeatEvent, are
 * POST requests whose config key comes from the defaulting constructor.
 */
package net.evtelin;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class TrackingRequest {
    public static final Companion Companion = new Companion(null);
    // The events under the names callers reach them by.
    // The field Companion hides the class of that name from expressions, so each event is read
    // through a cast to its type.
    public static final TrackingRequest ViewEvent = ((Companion.ViewEvent) null).INSTANCE;
    public static final TrackingRequest HeartbeatEvent = ((Companion.HeartbeatEvent) null).INSTANCE;
    private final String baseUrl;
    /**
     * Set once in the constructor. The comparison is case-sensitive, so "post" gives false.
     */
    private final boolean bodyAllowed;
    private final String configKey;
    private final String method;

    public TrackingRequest(String method, String configKey, String baseUrl) {
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(configKey, "configKey");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        this.method = method;
        this.configKey = configKey;
        this.baseUrl = baseUrl;
        this.bodyAllowed = Intrinsics.areEqual(method, "POST") || Intrinsics.areEqual(method, "PUT");
    }

    public TrackingRequest(String method, String configKey, String baseUrl, int mask, DefaultConstructorMarker marker) {
        // Bit 1 defaults method to GET, bit 2 defaults configKey to "", and bit 4 defaults baseUrl
        // to "". Example: the singletons pass mask 2 with a null key, which becomes "" before the
        // main constructor's null check would reject it.
        this((mask & 1) != 0 ? "GET" : method, (mask & 2) != 0 ? "" : configKey, (mask & 4) != 0 ? "" : baseUrl);
    }

    public final String getBaseUrl() {
        return this.baseUrl;
    }

    public final String getConfigKey() {
        return this.configKey;
    }

    public final String getMethod() {
        return this.method;
    }

    public final boolean getHasBody() {
        return hasBody();
    }

    public final boolean hasBody() {
        return this.bodyAllowed;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        public static final class ViewEvent extends TrackingRequest {
            public static final ViewEvent INSTANCE = new ViewEvent();

            private ViewEvent() {
                super("POST", null, "https://t1.tracker.example/app/VIEW_ID/ACCOUNT_ID/view", 2, null);
            }
        }

        public static final class HeartbeatEvent extends TrackingRequest {
            public static final HeartbeatEvent INSTANCE = new HeartbeatEvent();

            private HeartbeatEvent() {
                super("POST", null, "https://t1.tracker.example/etc/HEARTBEAT_ID/ACCOUNT_ID/hb", 2, null);
            }
        }
    }
}
