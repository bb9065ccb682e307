/*
 * Holds the three key codes that KeyActionMapper maps to PlayPause: play/pause, play and pause.
 * Only membership is checked.
 */
package app.input.keys;

import android.view.KeyEvent;

import kotlin.collections.CollectionsKt;

import java.util.List;

public abstract class MediaKeyCodes {
    private static final List keyCodes = CollectionsKt.listOf(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE);

    public static final List getKeyCodes() {
        return keyCodes;
    }
}
