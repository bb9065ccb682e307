package app.content2;

import kotlin.jvm.internal.Intrinsics;

import app.base2.CachePriority;
import app.base2.Prioritized;

import com.selnolix.model.Asset2;
import com.selnolix.model.CmsContentType;

/**
 * Mutable holder that starts as an empty asset with timestamp 0, priority None, an unknown content
 * type and enabled false.
 */
public final class ContentState implements Prioritized {
    private Asset2 metadata = Asset2.Companion.empty();
    private long timestamp;
    private CachePriority state = CachePriority.None;
    private CmsContentType contentType = CmsContentType.Unknown.INSTANCE;
    private boolean enabled;

    public final Asset2 getMetadata() {
        return this.metadata;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final CmsContentType getContentType() {
        return this.contentType;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Setters for object fields reject null, while timestamp and enabled accept any value.
     */
    public final void setMetadata(Asset2 asset2) {
        Intrinsics.checkNotNullParameter(asset2, "<set-?>");
        this.metadata = asset2;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override // app.base2.Prioritized
    public CachePriority getPriority() {
        return this.state;
    }

    public void setState(CachePriority cachePriority) {
        Intrinsics.checkNotNullParameter(cachePriority, "<set-?>");
        this.state = cachePriority;
    }

    public final void setContentType(CmsContentType cmsContentType) {
        Intrinsics.checkNotNullParameter(cmsContentType, "<set-?>");
        this.contentType = cmsContentType;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
