/*
 * Parcelable NavArgs type with no fields, for the call center list destination.
 */
package com.selnolix.menu.stb.v2.fragments.settings.fragments.subscription.call_center_list

import com.torrovo.navigation.NavArgs
import kotlinx.parcelize.Parcelize

@Parcelize
class CallCenterListNavArgs : NavArgs
