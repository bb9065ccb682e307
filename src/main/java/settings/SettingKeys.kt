package settings

import app.prefs.AppSettings
import app.prefs.PreferenceObservable

/** Where the playback screens keep their settings between sessions. */
object SettingKeys {

    /** The picture settings last chosen; the layout's own fitting (mode 0) until one is chosen. */
    @JvmStatic
    val defaultKey: PreferenceObservable by lazy {
        object : PreferenceObservable.IntPref(AppSettings.instance.prefs, "playback_resize_mode", 0, "") {
            override fun readValue(defaultValue: Any?): Any =
                Settings(super.readValue((defaultValue as? Settings)?.resizeMode ?: defaultValue) as Int)

            override fun writeValue(value: Any?) = super.writeValue((value as Settings).resizeMode)

            override fun commit2(value: Any?): Boolean = super.commit2((value as Settings).resizeMode)
        }
    }
}
