package navigation2

import android.widget.FrameLayout

/** app.navigation2.NavOptions under the name that EpgNavState builds. */
class NavOptions(isMakeActive: Boolean, isClearStack: Boolean, isAnimated: Boolean, layoutParams: FrameLayout.LayoutParams?, mask: Int, marker: Any?) :
    app.navigation2.NavOptions(isMakeActive, isClearStack, isAnimated, layoutParams, mask, marker)
