/*
 * Names two layout modes, each tied to a string id, with MatchParent stored as "align_end". A
 * caller can alternate between the modes with toggle, or resolve a stored id back to a mode with
 * the companion's fromId, which returns Default for an unknown or null id.
 */
package com.selnolix.model.stripe;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum LayoutMode {
    Default("default"),
    MatchParent("align_end");

    /**
     * Filled once from values() at class initialization, after the two constants.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(null);

    // Static form of Companion.fromId for Kotlin callers, which see Companion as the nested class.
    public static LayoutMode fromId(String id) {
        return Companion.fromId(id);
    }
    private final String id;

    LayoutMode(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    /**
     * Alternates between the two modes; the default branch is reachable only if a mode is added
     * without a case here.
     */
    public final LayoutMode toggle() {
        switch (this) {
            case Default:
                return MatchParent;
            case MatchParent:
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
        public final LayoutMode fromId(String id) {
            LayoutMode layoutMode;
            LayoutMode[] values = LayoutMode.values();
            int length = values.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    layoutMode = null;
                    break;
                }
                LayoutMode candidate = values[i];
                // Matching uses the stored id, not the constant name: fromId("align_end") gives
                // MatchParent, while fromId("MatchParent") finds nothing and gives Default.
                if (Intrinsics.areEqual(candidate.getId(), id)) {
                    layoutMode = candidate;
                    break;
                }
                i++;
            }
            return layoutMode == null ? LayoutMode.Default : layoutMode;
        }

        private Companion() {
        }
    }
}
