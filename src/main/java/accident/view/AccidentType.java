/*
 * Lists accident kinds, each keyed by a string id. The Companion lookup maps an id back to its
 * constant and falls back to Null for any id it does not know. The values array it searches is
 * computed once, lazily, and then reused for every lookup.
 */
package accident.view;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum AccidentType {

    Null(""),
    Accidental("accidental"),
    NoData("no_data");

    private static final EnumEntries<AccidentType> entries = EnumEntriesKt.enumEntries(values());
    public static final AccidentTypeLookup Companion = new AccidentTypeLookup(null);
    /**
     * Held lazily so fromId reuses one array instead of calling values(), which returns a fresh
     * copy on each call.
     */
    private static final Lazy valuesDelegate = LazyKt.lazy(() -> values());
    private final String id;

    AccidentType(String id) {
        this.id = id;
    }

    public static EnumEntries<AccidentType> getEntries() {
        return entries;
    }

    public static final class AccidentTypeLookup {
        public AccidentTypeLookup(DefaultConstructorMarker marker) {
            this();
        }

        private AccidentTypeLookup() {}

        private final AccidentType[] getValues() {
            return (AccidentType[]) AccidentType.valuesDelegate.getValue();
        }

        /**
         * Scans the constants in declaration order and returns the first whose id equals the
         * argument. For example, "no_data" gives NoData, and an id such as "foo" falls through to
         * Null.
         */
        public final AccidentType fromId(String id) {
            Intrinsics.checkNotNullParameter(id, "id");
            for (AccidentType accidentType : getValues()) {
                if (Intrinsics.areEqual(accidentType.getId(), id)) {
                    return accidentType;
                }
            }
            return AccidentType.Null;
        }
    }

    public final String getId() {
        return this.id;
    }
}
