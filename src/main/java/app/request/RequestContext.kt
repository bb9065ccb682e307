package app.request

import android.content.Context
import io.reactivex.Maybe
import pin.PinDialog

/**
 * Where a request is made from: the screen's context, which asks for the parental PIN when the
 * server wants one.
 */
class RequestContext(val context: Context?, val title: String? = null) {

    /** The PIN the user enters; empty when no PIN was given. */
    fun pinPrompt(): Maybe<String> = PinDialog.requestPin(context, title)

    companion object {
        fun create(context: Context?, title: String? = null): RequestContext = RequestContext(context, title)
    }
}
