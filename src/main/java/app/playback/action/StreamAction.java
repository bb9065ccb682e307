/*
 * Enumerates what to do with a stream, and pairs each choice with a fixed string id such as
 * "go_to_live" for GoToLive.
 */
package app.playback.action;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Stream action, each with its own string id.
 */
public enum StreamAction {

    /**
     * The ids are snake_case strings, so code that looks a constant up by id must match these
     * exact spellings.
     */
    DoNothing("do_nothing"), GoToLive("go_to_live");

    private final String id;

    StreamAction(String id) {
        this.id = id;
    }

    /**
     * Built once from values() when the class loads, so its order follows the declaration order
     * here.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }

    /**
     * Holds no members; only the private constructor and one taking an ignored marker exist.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /** @noinspection unused*/
    public static final Companion Companion = new Companion(null);

    private static final StreamAction[] values = values();

    public final String getId() {
        return this.id;
    }
}
