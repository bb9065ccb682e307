/*
 * Function object that returns a null ContentListState each time it is invoked.
 */
package app.dashboard.assets

import app.content2.ContentListState

internal object NullContentSupplier : (() -> ContentListState?) {
    override fun invoke(): ContentListState? = null
}
