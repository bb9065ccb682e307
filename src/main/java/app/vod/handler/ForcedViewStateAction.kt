/*
 * Saves a playback view state from the arguments through the fallback state source with forced
 * cache priority; a missing state is saved as ViewState.empty rather than skipped.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.CachePriority
import app.base2.UnitBundleLoader
import app.dbo.ViewStateDbo
import app.state.StateHandler
import com.selnolix.model.common.ViewState

class ForcedViewStateAction : UnitBundleLoader() {

    private val lazyService = lazy { get2(StateHandler.FallbackSource::class.java) }

    fun getService() = lazyService.value

    override suspend fun fetchUnit(arguments: Bundle) {

        val playbackState = arguments.getParcelable<ViewState>("state") ?: ViewState.empty

        val service = getService()

        val stateDbo = ViewStateDbo(playbackState)

        // The Force priority is set before saveState so that the stored record carries it.
        stateDbo.syncState = CachePriority.Force

        service.saveState(stateDbo)

        return
    }
}
