package tv.evrodor.kartinatv.menu.fragment

import android.text.Editable
import android.text.TextWatcher

/** Follows the parental code sheet's code field: the button is enabled by what is typed. */
class ParentCodeWatcher(private val fragment: PasswordCheckFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = PasswordCheckFragment.updateEnterButtonState(fragment)
}

/** Follows the parental code sheet's confirmation field, as ParentCodeWatcher does the code. */
class ConfirmCodeWatcher(private val fragment: PasswordCheckFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = PasswordCheckFragment.updateEnterButtonState(fragment)
}
