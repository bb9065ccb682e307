package app.ui.base

import app.settings.items.SettingsGroup

/**
 * A screen of the parental control group, opened in the settings' content container after the code
 * screen: it counts as that group's screen, so the settings list keeps it when the group is
 * selected again (as it is each time the list gains or loses focus).
 */
abstract class ParentBaseFragment : BaseFragment() {

    override val screenTitle: String
        get() = SettingsGroup.ParentalControl.INSTANCE.key
}
