package navigation;

import app.mode.DisplayMode;

/**
 * Lets callers read and replace the implementer's DisplayMode.
 */
public interface StatefulView {
    DisplayMode getState2();

    void setState2(DisplayMode displayMode);
}
