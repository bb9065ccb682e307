/*
 * Reacts to account updates for AccountInfoFragment. A null account navigates up. Otherwise, it
 * writes the login, password, packet title and formatted expiration into the fragment's binding.
 */
package tv.evrodor.kartinatv.menu.fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import tv.evrodor.kartinatv.account.dto.Account
import tv.evrodor.kartinatv.extension.toLocalTime

internal class AccountObserver (
    private val view: View,
    private val fragment: AccountInfoFragment
) : Observer<Account?> {
    override fun onChanged(value: Account?) {
        if (value == null) {
            view.findNavController().navigateUp()
        } else {
            with(AccountInfoFragment.getBindingOf(fragment)) {
                b.text = value.login.toString()
                h.text = value.password
                g.text = value.packet.title
                // The expiration goes through toLocalTime to become epoch milliseconds. It is then
                // formatted with the day, the full month name and the year in the device's default
                // locale.
                f.text = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
                    .format(Date(value.expiration.toLocalTime()))
            }
        }
    }
}
