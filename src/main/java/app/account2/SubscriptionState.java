/*
 * Mutable holder for a subscription's title, subtitle, tags and plan kind, plus a cache priority.
 * Each field starts empty or at Default. Setters reject null through Kotlin parameter checks and
 * store the given value as is, so the tags list is kept by reference.
 */
package app.account2;

import kotlin.collections.CollectionsKt;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.Intrinsics;

import app.base2.CachePriority;
import app.base2.Prioritized;

import java.util.List;

public final class SubscriptionState implements Prioritized {

    /**
     * No setter for this field exists in the class, so getPriority always returns None.
     */
    private CachePriority priority = CachePriority.None;

    @Override
    public CachePriority getPriority() {
        return priority;
    }

    private PlanType plan = PlanType.Default;

    /**
     * Raw List whose element type this class does not fix. The default is Kotlin's shared empty
     * list, which cannot be modified.
     */
    private List tags = CollectionsKt.emptyList();

    public final List getTags() {
        return this.tags;
    }

    private String subtitle = "";

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getTitle() {
        return this.title;
    }

    private String title = "";


    public enum PlanType {
        Default,
        Subscription,
        SubscriptionPacket,
        Version;

        /**
         * Built once from values(), so getEntries returns the same list each call, with the
         * constants in declaration order.
         */
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    public final PlanType getPlan() {
        return this.plan;
    }

    public final void setTags(List list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.tags = list;
    }

    public final void setSubtitle(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.subtitle = str;
    }

    public final void setTitle(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.title = str;
    }


    public final void setPlan(PlanType planType) {
        Intrinsics.checkNotNullParameter(planType, "<set-?>");
        this.plan = planType;
    }


}
