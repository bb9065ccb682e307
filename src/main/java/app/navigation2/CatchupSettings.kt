package app.navigation2

import android.widget.FrameLayout

/** NavOptions under the name that NavHolder states use. */
open class CatchupSettings(isMakeActive: Boolean, isClearStack: Boolean, isAnimated: Boolean, layoutParams: FrameLayout.LayoutParams?, mask: Int, marker: Any?) :
    NavOptions(isMakeActive, isClearStack, isAnimated, layoutParams, mask, marker)
