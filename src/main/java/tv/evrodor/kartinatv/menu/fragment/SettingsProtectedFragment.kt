/*
 * Shows the parental-protection settings screen and keeps it in sync with ParentModeRepository.
 * Inside the view's lifecycle coroutine it reads the enabled flag and the stored mode index, shows
 * them, and writes each toggle or dialog choice back through the same repository. The mode list
 * comes from two parallel string arrays: one holds the labels shown and the other the entries
 * stored, and both are read at the same position. The binding exists only between onCreateView and
 * onDestroyView, so every requireBinding access has to happen while the view is alive.
 */
package tv.evrodor.kartinatv.menu.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.launch
import tv.torrovo.mobile.R
import tv.evrodor.databinding.FragmentSettingsProtectedBinding
import tv.evrodor.kartinatv.account.viewmodel.AccountViewModel
import tv.evrodor.kartinatv.base.fragment.BaseFragment
import tv.evrodor.kartinatv.data.repository.ParentModeRepository
import tv.evrodor.kartinatv.extension.applyPadding
import tv.evrodor.kartinatv.common.context.AppContextProvider

class SettingsProtectedFragment : BaseFragment() {
    private var binding: FragmentSettingsProtectedBinding? = null
    /**
     * The cast throws once onDestroyView has set binding to null, so views should be touched only
     * from callbacks and coroutines tied to viewLifecycleOwner, which end with the view.
     */
    private val requireBinding get() = binding as FragmentSettingsProtectedBinding

    private val args by navArgs<SettingsProtectedArgs>()
    private val accountViewModel by activityViewModels<AccountViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingsProtectedBinding.inflate(requireActivity().layoutInflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding.e.applyPadding(top = true)

        requireBinding.c.setOnClickListener {
            view.findNavController().popBackStack()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            val isEnabled = ParentModeRepository.isEnabled(coroutineContext)
            // The stored value is applied before the listener is attached, so loading it does not
            // trigger a write back to the repository.
            requireBinding.f.isChecked = isEnabled
            requireBinding.f.setOnCheckedChangeListener { _, isChecked ->
                viewLifecycleOwner.lifecycleScope.launch {
                    ParentModeRepository.setEnabled(isChecked)
                }

            }
            val modes = resources.getStringArray(R.array.parent_modes)
            val modesEntries = resources.getStringArray(R.array.parent_modes_entries).toList()
            val modeIndex = ParentModeRepository.getModeIndex(coroutineContext)
            val title = getString(R.string.stream_parent_mode_title)
            // The stored index is used directly as a position in the labels array, so it must lie
            // within that array's bounds.
            val subTitle = modes[modeIndex]
            // Tablets get 14 and other devices 12, passed as a density-independent size to
            // AbsoluteSizeSpan.
            val textSizeSp = if (AppContextProvider.appResources.getBoolean(R.bool.is_tablet)) 14 else 12
            // title on the first line, the given mode on the second line with its own text size
            fun titled(mode: String): SpannableStringBuilder {
                val titledText = SpannableStringBuilder(title)
                titledText.append("\n").append(mode)
                // The span starts at the newline and covers the mode text. For example, with a
                // title of length 4 and a mode of length 3, it spans 4 to 8, which is the newline
                // plus the three mode characters.
                titledText.setSpan(
                    AbsoluteSizeSpan(textSizeSp, true),
                    title.length,
                    title.length + mode.length + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                return titledText
            }
            requireBinding.b.text = titled(subTitle)
            requireBinding.b.setOnClickListener {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.stream_parent_mode_title)
                    .setItems(modes) { _, which ->
                        viewLifecycleOwner.lifecycleScope.launch {
                            // The dialog position is saved both as the index and as the entry at
                            // that position, then the label is redrawn, so the two arrays must
                            // have the same length and order.
                            ParentModeRepository.setModeIndex(which)
                            ParentModeRepository.setMode(modesEntries[which])
                            requireBinding.b.text = titled(modes[which])
                        }
                    }.show()
            }
        }

        requireBinding.d.setOnClickListener { v ->
            ChangeParentCodeFragment().show(childFragmentManager, v.toString())
        }

        accountViewModel.parentCodeResult.observe(viewLifecycleOwner) { result ->
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy while the fragment itself may
        // live on in the back stack.
        binding = null
    }
}
