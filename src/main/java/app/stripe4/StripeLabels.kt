/*
 * Labels a seek-step choice: fixed actions show their evaluated milliseconds as whole seconds,
 * others a shared variable-step string.
 */
package app.stripe4

import app.ext.getFormattedString
import app.ext.getString
import app.playback.action.PlaybackAction
import app.resources.StringResources
import java.util.concurrent.TimeUnit

object StripeLabels {

    fun labelOf(action: PlaybackAction): String = when {
        action.isFixed -> getFormattedString(
            StringResources.seek_step_seconds,
            TimeUnit.MILLISECONDS.toSeconds(action.evaluate())
        )
        else -> getString(StringResources.seek_step_variable)
    }
}
