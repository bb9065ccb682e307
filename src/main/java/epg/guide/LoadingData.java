/*
 * Immutable pair of a direction flag and a timestamp, attached to loading items and EPG asset
 * items and read through LoadingProvider. Equality and hash compare both fields, so two values
 * with the same direction and timestamp are equal.
 */
package epg.guide;

public final class LoadingData {
    private final boolean forward;
    private final long timestamp;

    public LoadingData(boolean forward, long timestamp) {
        this.forward = forward;
        this.timestamp = timestamp;
    }

    public final boolean isForward() {
        return this.forward;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadingData)) {
            return false;
        }
        LoadingData loadingData = (LoadingData) obj;
        if (this.forward != loadingData.forward) {
            return false;
        }
        return this.timestamp == loadingData.timestamp;
    }

    public int hashCode() {
        return (Boolean.hashCode(this.forward) * 31) + Long.hashCode(this.timestamp);
    }

    public String toString() {
        return "LoadingData(forward=" + this.forward + ", timestamp=" + this.timestamp + ")";
    }
}
