/*
 * When a bottom sheet dialog is shown, this sets its peek height to the sheet's measured height,
 * so the sheet opens without a partial state.
 */
package tv.evrodor.kartinatv.menu.fragment

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import tv.torrovo.mobile.R

internal object BottomSheetShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        (dialogInterface as BottomSheetDialog).run {
            // Peeks the sheet at its full height
            findViewById<View>(R.id.design_bottom_sheet)?.let {
                behavior.peekHeight = it.height
                // Requesting layout on the grandparent makes the container apply the new peek
                // height immediately.
                it.parent.parent.requestLayout()
            }
        }
    }
}
