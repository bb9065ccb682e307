/*
 * Loads the stored view state from the fallback state source and converts it to a ViewState, or
 * returns null when none is stored; the arguments are ignored.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.state.StateHandler
import com.selnolix.model.common.ViewState

class PlaybackStateAction : ObjectBundleLoader() {

    private val lazyService = lazy { get2(StateHandler.FallbackSource::class.java) }

    fun getService() = lazyService.value

    override suspend fun fetchObject(arguments: Bundle): ViewState? {

        return getService().loadState()?.toViewState()

    }

}
