/*
 * Records the CMS fragment id from the arguments as the current dialog id and returns nothing.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import app.dialog4.DialogIdTracker

class CmsFragmentAction : UnitBundleLoader() {

    override suspend fun fetchUnit(arguments: Bundle) {

        val fragmentId = arguments.getString("cms_fragment_id")

        // A missing id is stored as an empty string rather than null.
        DialogIdTracker.setCurrentDialogId(fragmentId ?: "")

        return
    }

}
