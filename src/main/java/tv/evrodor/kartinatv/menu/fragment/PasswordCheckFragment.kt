/*
 * Bottom sheet for entering a parent code, which either changes an existing code or sets a new
 * one. When args.isParentCodeSet is false, a second field b is shown, and the two entries must
 * match. Text watchers on d and b drive updateEnterButtonState. A tap on c shows progress and
 * passes parsed numbers to AccountViewModel.updateParentCode. Error events from the view model
 * hide the progress again and toast only recent messages.
 */
package tv.evrodor.kartinatv.menu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import tv.torrovo.mobile.R
import tv.evrodor.databinding.FragmentPasswordCheckBinding
import tv.evrodor.kartinatv.account.viewmodel.AccountViewModel
import tv.evrodor.kartinatv.common.context.AppContextProvider

class PasswordCheckFragment : BaseBottomSheetFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; every !! below relies on that window.
     */
    private var binding: FragmentPasswordCheckBinding? = null
    private val args: PasswordCheckArgs by navArgs()
    private val accountViewModel: AccountViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPasswordCheckBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setOnShowListener(BottomSheetShowListener)

        // Without an existing code, the confirmation field appears, and both hints switch to the
        // new-code wording.
        if (!args.isParentCodeSet) {
            with (binding!!) {
                b.visibility = View.VISIBLE
                e.setText(R.string.enter_new_password_protected_hint)
                d.editText?.setHint(R.string.new_parent_code)
                b.editText?.setHint(R.string.confirm_new_parent_code)
            }
        }

        binding!!.d.requestFocus()

        // bindProgressButton must come before showProgress or hideProgress on c; it ties the
        // button's progress drawable to this fragment's lifecycle.
        bindProgressButton(binding!!.c)
        binding!!.c.hideProgress()

        binding!!.d.editText?.addTextChangedListener(ParentCodeWatcher(this))
        binding!!.b.editText?.addTextChangedListener(ConfirmCodeWatcher(this))

        binding!!.c.setOnClickListener {
            with (binding!!.c) {
                showProgress { }

                val isParentCodeChange = args.isParentCodeSet
                // Input that is not a whole number, such as "12a4" or an empty field, parses to
                // null and ends the click handler.
                val newCodeToSet =
                    binding!!.d.editText?.text.toString().toIntOrNull() ?: return@setOnClickListener

                if (isParentCodeChange) {
                    // When a code is already set, the same new value goes in both arguments.
                    accountViewModel.updateParentCode(newCodeToSet, newCodeToSet)
                } else {
                    // When setting a code for the first time, the navigation argument currentCode
                    // is the first argument.
                    val parentCodeToSet = args.currentCode

                    // A non-numeric confirmation or one that differs from the new code, such as
                    // 1234 against 1243, ends the handler without calling the view model.
                    binding!!.b.editText?.text.toString().toIntOrNull()?.let {
                        if (newCodeToSet != it)
                            return@setOnClickListener
                    } ?: return@setOnClickListener

                    accountViewModel.updateParentCode(parentCodeToSet, newCodeToSet)
                }
            }
        }

        accountViewModel.errors.errorEvent.observe(viewLifecycleOwner) {
            with (binding!!.c) {
                hideProgress(R.string.ok)
                // Only recent errors are shown
                if (System.currentTimeMillis() - it.time >= 1500) return@observe
                Toast.makeText(AppContextProvider.appContext, it.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * With an existing code, any non-empty d enables c. Otherwise both fields must be
         * non-empty and equal, so "1234" with an empty confirmation keeps it disabled.
         */
        fun updateEnterButtonState(fragment: PasswordCheckFragment) {
            val parentCode = fragment.binding!!.d.editText?.text?.toString()
            val confirmCode = fragment.binding!!.b.editText?.text?.toString()

            fragment.binding!!.c.isEnabled =
                if (fragment.args.isParentCodeSet) !parentCode.isNullOrEmpty()
                else !parentCode.isNullOrEmpty() && !confirmCode.isNullOrEmpty()
                        && parentCode == confirmCode
        }
    }
}
