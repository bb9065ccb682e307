package core.ui.input.key;

import android.view.KeyEvent;

/** Key classification for remote-control input. */
public final class KeyEvents {
    private KeyEvents() {
    }

    /** The remote's direction and centre keys, which move and pick on screen. */
    public static boolean isNavigationKey(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
            default:
                return false;
        }
    }
}
