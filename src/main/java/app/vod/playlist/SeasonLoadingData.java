/*
 * A value pairing a forward flag with an index. Both fields are final, and equals, hashCode and
 * toString all cover exactly these two.
 */
package app.vod.playlist;

public final class SeasonLoadingData {
    private final boolean forward;
    private final int index;

    public SeasonLoadingData(boolean forward, int index) {
        this.forward = forward;
        this.index = index;
    }

    public final boolean getForward() {
        return this.forward;
    }

    public final int getIndex() {
        return this.index;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SeasonLoadingData)) {
            return false;
        }
        SeasonLoadingData seasonLoadingData = (SeasonLoadingData) obj;
        if (this.forward != seasonLoadingData.forward || this.index != seasonLoadingData.index) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so forward true with index 2
        // hashes to 1231 * 31 + 2 = 38163.
        return (Boolean.hashCode(this.forward) * 31) + this.index;
    }

    public String toString() {
        return "SeasonLoadingData(forward=" + this.forward + ", index=" + this.index + ')';
    }
}
