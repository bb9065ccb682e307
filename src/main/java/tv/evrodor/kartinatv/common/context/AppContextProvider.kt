package tv.evrodor.kartinatv.common.context

import android.content.Context
import android.content.res.Resources
import app.ext.getApp

/** The application context and resources for code that has no context of its own. */
object AppContextProvider {
    val appContext: Context
        get() = getApp()

    val appResources: Resources
        get() = getApp().resources
}
