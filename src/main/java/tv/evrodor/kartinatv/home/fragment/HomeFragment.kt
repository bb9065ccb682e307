/*
 * Shows the home screen through a phone or TV screen controller, each built with the same two view
 * models. On phones, the fragment also opens the help activity in boarding mode. That launch
 * happens two seconds after the fragment first reaches the started state, and only while
 * TokenStorage reports that boarding is still required.
 */
package tv.evrodor.kartinatv.home.fragment

import android.content.Intent
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import tv.evrodor.kartinatv.common.device.DeviceType
import tv.evrodor.kartinatv.common.screen.controller.ScreenController
import tv.evrodor.kartinatv.data.storage.TokenStorage
import tv.evrodor.kartinatv.feature.home.controller.PhoneScreenController
import tv.evrodor.kartinatv.feature.home.controller.TvScreenController
import tv.evrodor.kartinatv.home.viewmodel.HomeViewModel
import tv.evrodor.kartinatv.main.activity.HelpActivity
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel

class HomeFragment : BaseHomeFragment() {
    /**
     * Scoped to this fragment, so a new fragment instance gets a fresh HomeViewModel, while
     * playbackViewModel is shared with the activity and its other fragments.
     */
    private val homeViewModel: HomeViewModel by viewModels()
    private val playbackViewModel: PlaybackViewModel by activityViewModels()

    init {
        if (DeviceType.current.isPhone()) {
            // Shows the boarding help screen when it is required
            lifecycleScope.launchWhenStarted {
                // The check runs before the delay, so no wait happens at all when boarding is not
                // required.
                if (!TokenStorage.isBoardingRequired(coroutineContext)) return@launchWhenStarted
                // launchWhenStarted suspends this block while the fragment is stopped, so the
                // activity is only started while the fragment is visible.
                delay(2000)
                requireActivity().apply {
                    startActivity(Intent(this, HelpActivity::class.java).apply {
                        // HelpActivity reads this extra to pick which help content to show.
                        putExtra("help_type", "help_type_boarding")
                    })
                }
            }
        }
    }

    override fun createPhoneAdapter(): ScreenController =
        PhoneScreenController(this, playbackViewModel, homeViewModel)

    override fun createTvAdapter(): ScreenController =
        TvScreenController(this, playbackViewModel, homeViewModel)
}
