package app.overlay;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Focus and visibility hooks. Listeners are untyped Kotlin function objects.
 */
public interface FocusAware {
    boolean hasFocus();

    boolean requestFocus();

    void setOnFocusSearchListener(Function2 function2);

    void setOnVisibilityChangedListener(Function1 function1);
}
