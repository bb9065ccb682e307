package tv.evrodor.kartinatv.menu.fragment

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import tv.torrovo.mobile.R
import tv.evrodor.kartinatv.account.viewmodel.AccountViewModel

/**
 * The parental settings' change of the parental code: the current code, the new one and the new
 * one again. OK sends the change when the two new ones match; the answer comes back through the
 * account's parentCodeResult, a refusal through its errors.
 */
class ChangeParentCodeFragment : DialogFragment() {
    private val accountViewModel: AccountViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate(R.layout.fragment_change_parent_code, null)
        fun code(id: Int) = view.findViewById<EditText>(id).text.toString().toIntOrNull()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.change_parent_code)
            .setView(view)
            .setPositiveButton(R.string.ok) { _, _ ->
                val old = code(R.id.old_code) ?: return@setPositiveButton
                val new = code(R.id.new_code) ?: return@setPositiveButton
                if (new == code(R.id.confirm_code)) accountViewModel.updateParentCode(old, new)
            }
            .create()
    }
}
