/*
 * Playback screen for ItemsViewModel. Its player controller is built lazily from the host
 * activity, because requireActivity throws before the fragment is attached. The factory lets
 * navigation both create the fragment and know its class.
 */
package app.items

import app.navigation2.FragmentFactory
import app.player.controller.ActivityPlayerController
import app.playback.ui.BasePlaybackFragment
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

class ItemsFragment : BasePlaybackFragment<ItemsViewModel>() {
    override val viewModelClass: Class<ItemsViewModel> = ItemsViewModel::class.java

    override val playerController: ActivityPlayerController by lazy {
        ActivityPlayerController(requireActivity())
    }

    companion object {
        val factory: FragmentFactory = object : FragmentFactory() {
            override val fragmentClass: KClass<out Fragment> = ItemsFragment::class
            override fun createFragment(): ItemsFragment = ItemsFragment()
        }
    }
}
