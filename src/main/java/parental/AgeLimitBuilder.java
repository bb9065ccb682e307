/*
 * Collects a minimum age and a reason and builds an AgeLimit from them. The rating can be set and
 * read, but build does not pass it on.
 */
package parental;

import kotlin.jvm.internal.Intrinsics;

import app.base2.CachePriority;

import com.selnolix.model.parental_control.AgeLimit;

public final class AgeLimitBuilder {
    private String reason = "";
    /**
     * -1 fails ParentalControlUtils.isSet, which accepts only values of 0 or more.
     */
    private int minAge = -1;
    private CachePriority rating = CachePriority.None;

    public final CachePriority getRating() {
        return this.rating;
    }

    public final void setRating(CachePriority rating) {
        Intrinsics.checkNotNullParameter(rating, "<set-?>");
        this.rating = rating;
    }

    public final void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public final void setReason(String reason) {
        Intrinsics.checkNotNullParameter(reason, "<set-?>");
        this.reason = reason;
    }

    public final AgeLimit build() {
        return new AgeLimit(this.minAge, this.reason);
    }
}
