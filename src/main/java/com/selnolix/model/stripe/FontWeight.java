/*
 * Names two font weights, each tied to a lowercase string id. A caller can switch between them
 * with toggle, or turn a stored id back into a constant through the companion's fromId, which
 * yields Default whenever no constant carries the given id.
 */
package com.selnolix.model.stripe;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum FontWeight {
    Default("default"),
    Bold("bold");

    /**
     * Created once from values() during class initialization, after both constants are built.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(null);

    // Static form of Companion.fromId for Kotlin callers, which see Companion as the nested class.
    public static FontWeight fromId(String id) {
        return Companion.fromId(id);
    }
    private final String id;

    FontWeight(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    /**
     * Swaps Default and Bold; the default branch can only run if a constant is added without a
     * matching case.
     */
    public final FontWeight toggle() {
        switch (this) {
            case Default:
                return Bold;
            case Bold:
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
        public final FontWeight fromId(String id) {
            FontWeight fontWeight;
            FontWeight[] values = FontWeight.values();
            int length = values.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    fontWeight = null;
                    break;
                }
                FontWeight candidate = values[i];
                // The scan stops at the first constant whose id matches exactly. A null id or a
                // differently cased one such as "Bold" matches nothing, so the method returns
                // Default.
                if (Intrinsics.areEqual(candidate.getId(), id)) {
                    fontWeight = candidate;
                    break;
                }
                i++;
            }
            return fontWeight == null ? FontWeight.Default : fontWeight;
        }

        private Companion() {
        }
    }
}
