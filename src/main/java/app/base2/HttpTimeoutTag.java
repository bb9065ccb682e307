/*
 * Immutable holder of one timeout value in milliseconds. TimeoutInterceptor looks it up on a
 * request as a tag to override its timeouts.
 */
package app.base2;

public final class HttpTimeoutTag {
    private final long timeout;

    public HttpTimeoutTag(long timeout) {
        this.timeout = timeout;
    }

    public final long getTimeout() {
        return this.timeout;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HttpTimeoutTag)) {
            return false;
        }
        // Tags are equal only when their timeouts match exactly, and hashCode agrees with this.
        return this.timeout == ((HttpTimeoutTag) obj).timeout;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.timeout);
    }

    @Override
    public String toString() {
        return "HttpTimeoutTag(timeout=" + this.timeout + ")";
    }
}
