package navigation

import android.widget.FrameLayout
import app.navigation2.NavOptions

/** NavOptions under the name that NavHolder implementations build. */
class NavState(isMakeActive: Boolean, isClearStack: Boolean, isAnimated: Boolean, layoutParams: FrameLayout.LayoutParams?, mask: Int, marker: Any?) :
    NavOptions(isMakeActive, isClearStack, isAnimated, layoutParams, mask, marker)
