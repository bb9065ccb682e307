/*
 * Holds a base URL, a path and a cache priority, and turns the URL and path into an AccidentUrl
 * when asked. Callers set the base URL and path before calling createUrl. Both start as empty
 * strings, and each setter rejects null through the Kotlin parameter check.
 */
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

    public void setPriority(CachePriority priority) {
        Intrinsics.checkNotNullParameter(priority, "<set-?>");
        this.priority = priority;
    }


    private String baseUrl = "";

    private String path = "";


    /**
     * Builds a fresh AccidentUrl from the values current at call time, so a later setter call
     * changes only URLs created after it.
     */
    public final AccidentUrl createUrl() {
        return new AccidentUrl(this.baseUrl, this.path);
    }

    public final void setPath(String path) {
        Intrinsics.checkNotNullParameter(path, "<set-?>");
        this.path = path;
    }

    public final void setBaseUrl(String baseUrl) {
        Intrinsics.checkNotNullParameter(baseUrl, "<set-?>");
        this.baseUrl = baseUrl;
    }


}
