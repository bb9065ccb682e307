/*
 * Zero-argument function that yields a null content-state list on every call.
 */
package playback.history

import app.content2.ContentState

internal object NullListProvider : Function0<List<ContentState>?> {
    override fun invoke(): List<ContentState>? {
        return null
    }
}
