/*
 * Shows the account's stream settings as a menu screen and wires each control to a handler that
 * receives this fragment. The view model is shared at activity scope. onViewCreated registers
 * observers on its loading state, settings and parent-code result before calling loadSettings.
 * applySettings rebuilds labels and listeners from the settings on every emission, and the refresh
 * listener reloads through the same view model. The binding exists only between onCreateView and
 * onDestroyView.
 */
package tv.evrodor.kartinatv.menu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tv.torrovo.mobile.R
import tv.evrodor.databinding.FragmentSettingsBinding
import tv.evrodor.kartinatv.account.dto.settings.Settings
import tv.evrodor.kartinatv.account.viewmodel.AccountViewModel
import tv.evrodor.kartinatv.base.view.state.LoadingState
import tv.evrodor.kartinatv.util.config.AppConfig
import tv.evrodor.kartinatv.extension.*
import tv.evrodor.kartinatv.main.activity.MainActivity
import tv.evrodor.kartinatv.ui.settings.util.bindSwitch
import tv.evrodor.kartinatv.ui.settings.util.createSpan
import tv.evrodor.kartinatv.ui.settings.util.setHighlightStyle
import tv.evrodor.kartinatv.ui.settings.util.setVersion

class SettingsFragment : BaseMenuFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views after its
     * view is destroyed.
     */
    private var _binding: FragmentSettingsBinding? = null
    /**
     * Casts the backing field, so using it while the view is destroyed throws instead of returning
     * null.
     */
    private val binding: FragmentSettingsBinding
        get() = _binding as FragmentSettingsBinding
    /**
     * Activity-scoped, so the same instance is shared with other fragments of the host activity;
     * internal so RefreshListener can reach it.
     */
    internal val viewModel: AccountViewModel by activityViewModels()

    private fun applySettings(settings: Settings?) {
        // Falls back to the last loaded settings; controls stay disabled while none are available
        val settingsResult = settings ?: viewModel.settingsLiveData.value
        // Only the six selectable controls follow this flag; the visibility toggles and the about
        // line below are set even when no settings exist.
        val enabled = settingsResult != null
        binding.standard.isEnabled = enabled
        binding.server.isEnabled = enabled
        binding.timeshift.isEnabled = enabled
        binding.bitrate.isEnabled = enabled
        binding.teleteka.isEnabled = enabled
        binding.catchup.isEnabled = enabled
        // Visible only when the value returned by AppConfig contains "origin".
        binding.protectedChannels.visibility =
            if ("origin" in AppConfig.isProtectedChannelsEnable()) View.VISIBLE else View.GONE
        binding.tvUi.visibility =
            if ("origin" in AppConfig.isTvUiEnable()) View.VISIBLE else View.GONE
        binding.protectedChannels.setHighlightStyle()
        bindSwitch(binding.tvUi)
        binding.about.setVersion("3.1.6-origin-17512802")
        if (settingsResult != null) {
            binding.standard.apply {
                // Each item has a value matched against the selection and a title shown on the
                // label; the local array names are swapped relative to the server block, but both
                // blocks pass titles first and values second to SelectionListener.
                val itemsStandard = settingsResult.standard.items
                val entries: Array<String?> = arrayOfNulls(itemsStandard.size)
                val entryValues: Array<String?> = arrayOfNulls(itemsStandard.size)
                val selected = settingsResult.standard.selected
                for (i in itemsStandard.indices) {
                    entries[i] = itemsStandard[i].value
                    entryValues[i] = itemsStandard[i].title
                    // Case-insensitive match; if no item matches, the label keeps its previous
                    // text. With an item of value "sd" and title "SD" and selected "SD", the label
                    // becomes the standard title span with "SD".
                    if (entries[i].equals(selected, true)) {
                        text = createSpan(
                            context.getString(R.string.stream_standard_title),
                            entryValues[i]!!
                        )
                    }
                }
                setOnClickListener(
                    SelectionListener(
                        1,
                        entryValues,
                        entries,
                        selected,
                        this@SettingsFragment
                    )
                )
            }
            binding.server.apply {
                val itemServers = settingsResult.server.items
                val entries: Array<String?> = arrayOfNulls(itemServers.size)
                val entryValues: Array<String?> = arrayOfNulls(itemServers.size)
                val selected = settingsResult.server.selected
                for (i in itemServers.indices) {
                    entryValues[i] = itemServers[i].value
                    entries[i] = itemServers[i].title
                    if (entryValues[i].equals(selected, true)) {
                        text = createSpan(
                            context.getString(R.string.stream_server_title),
                            entries[i]!!
                        )
                    }
                }
                setOnClickListener(
                    SelectionListener(
                        0,
                        entries,
                        entryValues,
                        selected,
                        this@SettingsFragment
                    )
                )
            }
            // Timeshift items are plain integers, so each title is the number as text; with items
            // 0, 2, 4 and selected 2 the label shows "2".
            binding.timeshift.apply {
                val timeShiftItems = settingsResult.timeshift.items
                val values: Array<Int?> = arrayOfNulls(timeShiftItems.size)
                val titles: Array<String?> = arrayOfNulls(timeShiftItems.size)
                val selected: Int = settingsResult.timeshift.selected
                for (i in timeShiftItems.indices) {
                    values[i] = timeShiftItems[i]
                    titles[i] = timeShiftItems[i].toString()
                    if (values[i] == selected) {
                        text = createSpan(
                            context.getString(R.string.stream_timeshift_title),
                            titles[i]!!
                        )
                    }
                }
                // IndexedSelectListener gets the selected value, then titles and values in
                // matching order.
                setOnClickListener(
                    IndexedSelectListener(
                        1,
                        selected,
                        titles,
                        values,
                        this@SettingsFragment
                    )
                )
            }
            binding.bitrate.apply {
                val bitrateItems = settingsResult.bitrate.items
                val bitrates: Array<Int?> = arrayOfNulls(bitrateItems.size)
                val titles: Array<String?> = arrayOfNulls(bitrateItems.size)
                val selected = settingsResult.bitrate.selected

                for (i in bitrateItems.indices) {
                    bitrates[i] = bitrateItems[i].value
                    titles[i] = bitrateItems[i].title
                    // Exact integer comparison against the selected bitrate; no match leaves the
                    // label unchanged.
                    if (bitrates[i] == selected) {
                        text = createSpan(
                            context.getString(R.string.stream_bitrate_title),
                            titles[i]!!
                        )
                    }
                }
                setOnClickListener(
                    IndexedSelectListener(
                        0,
                        selected,
                        titles,
                        bitrates,
                        this@SettingsFragment
                    )
                )
            }
            binding.teleteka.apply {
                // On the first pass no listener is attached yet when the checked state is set; on
                // later passes the listener from the previous pass is still attached at this
                // point.
                this@apply.isChecked = settingsResult.teleteka.value
                setOnCheckedChangeListener(CheckedChangeListener(0, this@SettingsFragment))
            }
            binding.catchup.apply {
                val catchupResult = settingsResult.catchup
                // Any positive value checks the switch; only values above 1 are also turned into a
                // date through toDate, so 1 means enabled with no start date shown.
                val isChecked: Boolean = catchupResult.value > 0
                if (catchupResult.value > 1) {
                    val date = catchupResult.value.toDate().toLocalDateTime()
                        .formatDateTime("EEE dd MMM, HH:mm")
                    val userMessage = context.getString(R.string.arсhive_available_from, date)
                    text = createSpan(
                        context.getString(R.string.catchup_title),
                        userMessage
                    )
                }
                this.isChecked = isChecked
                // The listener gets the activity and this switch as well as the fragment.
                setOnCheckedChangeListener(
                    CatchupCheckedListener(requireActivity(), this, this@SettingsFragment)
                )
            }
        }
    }

    /**
     * Forwards one tag/value pair to the view model; internal so same-module code holding this
     * fragment can persist a choice.
     */
    internal fun saveSetting(tag: String, value: String) {
        viewModel.updateSettings(tag, value)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the fragment framework attaches the
        // returned root.
        _binding = FragmentSettingsBinding.inflate(requireActivity().layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here is what makes the binding getter throw afterwards.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on the fragment's lifecycle, not the view's. After 700 ms it hides the menu only
        // when hosted by MainActivity, and otherwise ends quietly.
        lifecycleScope.launch {
            delay(700)
            val activity = requireActivity() as? MainActivity ?: return@launch
            activity.menuController.hide()
        }
        binding.content.setPaddingRange(0, 1)
        // Passes the fragment root, so the nav controller is found from it regardless of which
        // view was clicked.
        binding.back.setOnClickListener(NavigateUpListener(view))
        binding.swipeRefresh.apply {
            configureRefresh()
            setOnRefreshListener(RefreshListener(this, this@SettingsFragment))
            setProgressBackgroundColorSchemeResource(R.color.grey875)
            setColorSchemeResources(R.color.orange, R.color.darkorange, R.color.orange)
        }

        // The spinner follows the view model's loading state, so it is cleared here after
        // RefreshListener turns it on.
        viewModel.loadingHandler.loadingState.observe(viewLifecycleOwner) { loadingState: LoadingState ->
            binding.swipeRefresh.isRefreshing = loadingState.isLoading
        }
        // Each emission, including null, reapplies all controls and then asks the view model for
        // the update result.
        viewModel.settingsLiveData.observe(viewLifecycleOwner) {
            applySettings(it)
            viewModel.getSettingsUpdateResult()
        }
        viewModel.parentCodeResult.observe(viewLifecycleOwner, ValueObserver(0, view))
        // Called last, so the observers above are registered before the load starts.
        viewModel.loadSettings()
    }
}
