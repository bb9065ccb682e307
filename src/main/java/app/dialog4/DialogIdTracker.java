/*
 * Collects ids for one owner and checks them against a single process-wide current dialog id.
 * Every id added fires the onChange callback once, so addIds with three ids calls it three times.
 * isCurrentDialog compares the stored ids with the static value, which is set through the
 * companion or storeCurrentDialogId.
 */
package app.dialog4;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DialogIdTracker {
    public static final DialogIdTrackerCompanion DialogIdTrackerCompanion = new DialogIdTrackerCompanion(null);

    /** The static form Kotlin callers reach the shared id's setter by. */
    public static void setCurrentDialogId(String id) {
        DialogIdTrackerCompanion.setCurrentDialogId(id);
    }
    /**
     * This field is static, so setting it changes the isCurrentDialog result of every tracker at
     * once.
     */
    private static String currentDialogId = "";
    /**
     * Ids are only ever added, and duplicates are kept.
     */
    private final ArrayList<String> ids = new ArrayList<>();
    private final Function0<Unit> onChange;

    public static final class DialogIdTrackerCompanion {
        public DialogIdTrackerCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void setCurrentDialogId(String id) {
            Intrinsics.checkNotNullParameter(id, "<set-?>");
            DialogIdTracker.storeCurrentDialogId(id);
        }

        private DialogIdTrackerCompanion() {
        }
    }

    public DialogIdTracker(Function0<Unit> onChange) {
        Intrinsics.checkNotNullParameter(onChange, "onChangeCallback");
        this.onChange = onChange;
    }

    public static final void storeCurrentDialogId(String id) {
        currentDialogId = id;
    }

    /**
     * True when any stored id equals the shared current id.
     */
    public final boolean isCurrentDialog() {
        return this.ids.contains(currentDialogId);
    }

    public final void addId(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.ids.add(id);
        // Runs after each single add, including each one made inside addIds.
        this.onChange.invoke();
    }

    public final void addIds(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            addId(it.next());
        }
    }
}
