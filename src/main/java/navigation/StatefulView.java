package navigation;

import app.mode.DisplayMode;

/**
 * Lets callers read and replace the implementer's DisplayMode.
 */
public interface StatefulView {
    DisplayMode getState2();

    void setState2(DisplayMode displayMode);

    /** The same state under the name the screens read and set it by. */
    default DisplayMode getDisplayMode() {
        return getState2();
    }

    default void setDisplayMode(DisplayMode displayMode) {
        setState2(displayMode);
    }
}
