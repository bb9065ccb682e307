/*
 * Three spinner sizes, each holding a fixed integer id, with a lookup from id back to size. The
 * lookup scans the constants in declaration order and returns the first one whose id matches.
 */
package com.selnolix.customization.widget.spinner;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum SpinnerSize {
    Large(0),
    Medium(1),
    Small(2);

    /**
     * Built once, from values(), when the enum class initialises.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(null);

    private final int id;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    SpinnerSize(int id) {
        this.id = id;
    }

    /**
     * Returns the same id as getId.
     */
    public final int getId$CommonLib_thirdPartyRelease() {
        return this.id;
    }

    // The forms Kotlin callers use: spinnerSize.id and SpinnerSize.fromId(id).
    public final int getId() {
        return this.id;
    }

    /**
     * Delegates to the Companion lookup, so Java callers get the same result as Kotlin callers.
     */
    public static SpinnerSize fromId(int id) {
        return Companion.fromId(id);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Falls back to Small when no size has the given id
        public final SpinnerSize fromId(int id) {
            // Example: fromId(1) stops at Medium, while fromId(7) runs past all three constants,
            // leaving the result null.
            SpinnerSize[] values = SpinnerSize.values();
            int length = values.length;
            int i = 0;
            SpinnerSize result = null;
            while (true) {
                if (i >= length) {
                    break;
                }
                SpinnerSize spinnerSize = values[i];
                if (spinnerSize.getId$CommonLib_thirdPartyRelease() == id) {
                    result = spinnerSize;
                    break;
                }
                i++;
            }
            return result == null ? SpinnerSize.Small : result;
        }
    }
}
