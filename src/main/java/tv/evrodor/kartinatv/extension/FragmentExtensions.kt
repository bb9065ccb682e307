@file:JvmName("FragmentExtensionsKt")

package tv.evrodor.kartinatv.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** The screen shown in this manager's navigation host (its primary fragment's primary child). */
fun FragmentManager.currentFragment(): Fragment? =
    primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
