/*
 * Shows the stored account details and reacts to changes in the activity-wide AccountViewModel.
 * AccountObserver is tied to the view lifecycle. It fills the fields, and it leaves the screen
 * once the account becomes null. Taps on c navigate to login editing, and taps on d call logout.
 */
package tv.evrodor.kartinatv.menu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import tv.evrodor.databinding.FragmentAccountInfoBinding
import tv.evrodor.kartinatv.account.viewmodel.AccountViewModel
import tv.evrodor.kartinatv.extension.applyWindowInsets

class AccountInfoFragment : BaseMenuInfoFragment() {
    /**
     * Holds the binding only from onCreateView to onDestroyView; reading binding outside that
     * window throws on the cast.
     */
    private var _binding: FragmentAccountInfoBinding? = null
    private val binding
        get() = _binding as FragmentAccountInfoBinding

    private val accountViewModel: AccountViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAccountInfoBinding.inflate(requireActivity().layoutInflater,
            container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
        // sits on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.content.applyWindowInsets()

        with(binding.c) {
            setOnClickListener {
                view.findNavController().navigate(
                    AccountInfoFragmentDirections.actionEditLogin())
            }
        }

        // Using viewLifecycleOwner stops delivery after onDestroyView, so the observer never
        // reaches the nulled binding.
        accountViewModel.account.observe(viewLifecycleOwner, AccountObserver(view, this))

        binding.d.setOnClickListener { accountViewModel.logout() }
    }

    companion object {
        /**
         * Gives AccountObserver access to the private binding; call it only while the view exists.
         */
        fun getBindingOf(fragment: AccountInfoFragment) = fragment.binding
    }
}
