package tv.evrodor.kartinatv.menu.fragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Base of the menu's sheets: a bottom sheet dialog (BottomSheetShowListener opens it at full height). */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment()
