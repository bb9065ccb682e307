/*
 * Shows the help screen. It applies window insets and makes the parent scrollable, and it routes
 * taps on b and c to the player settings and launch settings destinations. The binding exists only
 * between onCreateView and onDestroyView. The click listeners are set in onViewCreated, so they
 * are rebuilt each time the view is recreated.
 */
package tv.evrodor.kartinatv.menu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import tv.evrodor.databinding.FragmentHelpBinding
import tv.evrodor.kartinatv.base.fragment.BaseFragment
import tv.evrodor.kartinatv.extension.applyWindowInsets
import tv.evrodor.kartinatv.extension.makeScrollable

class HelpFragment: BaseFragment() {
    private var _binding: FragmentHelpBinding? = null
    /**
     * The cast throws if it is read before onCreateView or after onDestroyView.
     */
    private val binding
        get() = _binding as FragmentHelpBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHelpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing it here releases the view hierarchy while the fragment instance stays alive on
        // the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.content.applyWindowInsets()
        binding.parent.makeScrollable()

        with (binding.b) {
            setOnClickListener {
                // Navigation goes through the fragment's NavController, so it uses the graph this
                // fragment belongs to.
                findNavController().navigate(
                    HelpFragmentDirections.actionPlayerSettings()
                )
            }
        }

        with (binding.c) {
            setOnClickListener {
                findNavController().navigate(
                    HelpFragmentDirections.actionLaunchSettings()
                )
            }
        }
    }

}
