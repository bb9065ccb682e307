package app.overlay;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import android.view.View;

/**
 * Focus and visibility hooks. Listeners are Kotlin function objects.
 */
public interface FocusAware {
    boolean hasFocus();

    boolean requestFocus();

    void setOnFocusSearchListener(Function2<? super View, ? super Integer, ? extends View> function2);

    void setOnVisibilityChangedListener(Function1<? super Boolean, kotlin.Unit> function1);
}
