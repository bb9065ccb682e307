package tv.evrodor.kartinatv.common.device

import app.common.DeviceInfo
import app.ext.getApp

/** What kind of device the program runs on: a TV (leanback), a tablet or a phone. */
object DeviceType {
    val current: DeviceType
        get() = this

    fun isTvDevice(): Boolean = DeviceInfo.instance.isTvDevice

    /** A touch device whose smallest side is under 600dp. */
    fun isPhone(): Boolean = !isTvDevice() && getApp().resources.configuration.smallestScreenWidthDp < 600
}
