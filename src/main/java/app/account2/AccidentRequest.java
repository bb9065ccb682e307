package app.account2;

import kotlin.jvm.internal.Intrinsics;

import app.base2.CachePriority;
import app.base2.Prioritized;

import com.selnolix.cms.accident.AccidentUrl;

public final class AccidentRequest implements Prioritized {

    private CachePriority priority = CachePriority.None;

    @Override
    public CachePriority getPriority() {
        return priority;
    }

    /**
     * Null is rejected here, so getPriority never returns null.
     */
    public void setPriority(CachePriority cachePriority) {
        Intrinsics.checkNotNullParameter(cachePriority, "<set-?>");
        this.priority = cachePriority;
    }


    private String baseUrl = "";

    private String path = "";


    /**
     * Builds a new AccidentUrl from the current values on each call. If no setter was called, both
     * parts are empty strings.
     */
    public final AccidentUrl createUrl() {
        return new AccidentUrl(this.baseUrl, this.path);
    }

    public final void setPath(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.path = str;
    }

    public final void setBaseUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.baseUrl = str;
    }


}
