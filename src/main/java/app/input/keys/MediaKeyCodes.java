package app.input.keys;

import kotlin.collections.CollectionsKt;

import java.util.List;

public abstract class MediaKeyCodes {
    /**
     * KeyActionMapper maps all three codes to PlayPause and looks up the boxed key code in this
     * list.
     */
    private static final List keyCodes = CollectionsKt.listOf(85, 126, 127);

    public static final List getKeyCodes() {
        return keyCodes;
    }
}
