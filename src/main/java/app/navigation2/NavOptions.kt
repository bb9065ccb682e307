package app.navigation2

import android.widget.FrameLayout

/**
 * How MainNavController shows a screen: isMakeActive pushes its container on the back stack and
 * activates the fragment, isClearStack empties the stack first, isAnimated fades the container in,
 * and layoutParams (null: fill the parent) sizes the container.
 */
open class NavOptions(
    val isMakeActive: Boolean = true,
    val isClearStack: Boolean = false,
    val isAnimated: Boolean = false,
    val layoutParams: FrameLayout.LayoutParams? = null,
) {
    /**
     * The form the Java callers use: each set bit of mask (1, 2, 4, 8 for the four arguments in
     * order) takes that argument's default instead of the value given. The first argument is the
     * fade (every playback screen passes false for it), the third whether the screen is made active.
     */
    constructor(
        isAnimated: Boolean,
        isClearStack: Boolean,
        isMakeActive: Boolean,
        layoutParams: FrameLayout.LayoutParams?,
        mask: Int,
        marker: Any?,
    ) : this(
        if (mask and 4 != 0) true else isMakeActive,
        if (mask and 2 != 0) false else isClearStack,
        if (mask and 1 != 0) false else isAnimated,
        if (mask and 8 != 0) null else layoutParams,
    )
}
