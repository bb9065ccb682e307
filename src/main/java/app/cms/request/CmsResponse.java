/*
 * Carries the answer to one CmsRequest: the id of that request, plus a data list on success or a
 * throwable on failure. RequestSender fills only one of the two. Neither is checked for null, so
 * equals, hashCode and toString all accept a missing list or error.
 */
package app.cms.request;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CmsResponse {
    private final int id;
    private final List data;
    private final Throwable error;

    public CmsResponse(int id, List data, Throwable error) {
        this.id = id;
        this.data = data;
        this.error = error;
    }

    public final List getData() {
        return this.data;
    }

    public final Throwable getError() {
        return this.error;
    }

    public final int getId() {
        return this.id;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CmsResponse)) {
            return false;
        }
        CmsResponse response = (CmsResponse) other;
        if (this.id != response.id || !Intrinsics.areEqual(this.data, response.data) || !Intrinsics.areEqual(this.error, response.error)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = this.id;
        // A null list or error adds 0, so an id-only response hashes to the id itself.
        int hashCode = (result * 31) + (this.data == null ? 0 : this.data.hashCode());
        Throwable error = this.error;
        return (hashCode * 31) + (error != null ? error.hashCode() : 0);
    }

    public String toString() {
        return "CmsResponse(id=" + this.id + ", data=" + this.data + ", error=" + this.error + ")";
    }
}
