package itemscreen

import android.widget.FrameLayout
import app.navigation2.NavOptions

/** NavOptions under the name that item screens use. */
class ItemScreenConfig(isMakeActive: Boolean, isClearStack: Boolean, isAnimated: Boolean, layoutParams: FrameLayout.LayoutParams?, mask: Int, marker: Any?) :
    NavOptions(isMakeActive, isClearStack, isAnimated, layoutParams, mask, marker)
