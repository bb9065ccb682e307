/*
 * Turns an Android key event into a KeyAction, or null when the event should produce nothing.
 * Play/pause-style keys, stop, previous and next act only on the first down event of a press, so
 * holding them gives one action. Rewind and fast-forward act on every down event, auto-repeats
 * included, and pass the repeat count along.
 */
package app.input.keys;

import kotlin.jvm.internal.Intrinsics;

import android.view.KeyEvent;

public final class KeyActionMapper {
    public static final KeyActionMapper INSTANCE = new KeyActionMapper();

    private KeyActionMapper() {
    }

    public final KeyAction toKeyAction(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        int keyCode = event.getKeyCode();
        // Checked first, so all three play/pause-style codes collapse into the one PlayPause
        // action.
        if (MediaKeyCodes.getKeyCodes().contains(Integer.valueOf(keyCode))) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                return KeyAction.PlayPause.INSTANCE;
            }
            return null;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                return KeyAction.Stop.INSTANCE;
            }
            return null;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                return KeyAction.Previous.INSTANCE;
            }
            return null;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                return KeyAction.Next.INSTANCE;
            }
            return null;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
            // Example: holding rewind delivers down events with repeat counts 0, 1 and 2, giving
            // Backward(0), Backward(1) and Backward(2); the release gives null.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return new KeyAction.Backward(event.getRepeatCount());
            }
            return null;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return new KeyAction.Forward(event.getRepeatCount());
            }
            return null;
        }
        return null;
    }
}
