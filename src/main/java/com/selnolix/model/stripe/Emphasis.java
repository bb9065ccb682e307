/*
 * Names two emphasis styles, each tied to a lowercase string id. A caller can flip between them
 * with toggle, or map a stored id back to a constant through the companion's fromId, which falls
 * back to Default for any id it does not know.
 */
package com.selnolix.model.stripe;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum Emphasis {
    Default("default"),
    Primary("primary");

    /**
     * Built once from values() when the class initializes, after the constants exist.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(null);

    // Static form of Companion.fromId for Kotlin callers, which see Companion as the nested class.
    public static Emphasis fromId(String id) {
        return Companion.fromId(id);
    }
    private final String id;

    Emphasis(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    /**
     * Flips between the two constants; the default branch is reached only if a constant is added
     * without its own case.
     */
    public final Emphasis toggle() {
        switch (this) {
            case Default:
                return Primary;
            case Primary:
                return Default;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Unknown ids fall back to Default.
        public final Emphasis fromId(String id) {
            Emphasis emphasis;
            Emphasis[] values = Emphasis.values();
            int length = values.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    emphasis = null;
                    break;
                }
                Emphasis candidate = values[i];
                // areEqual copes with a null id without throwing, so fromId(null) finds no match
                // and returns Default. The comparison is case-sensitive: "primary" gives Primary
                // but "PRIMARY" gives Default.
                if (Intrinsics.areEqual(candidate.getId(), id)) {
                    emphasis = candidate;
                    break;
                }
                i++;
            }
            return emphasis == null ? Emphasis.Default : emphasis;
        }

        private Companion() {
        }
    }
}
