/*
 * Base settings type with four open nested subclasses, each extending AppSettings.
 */
package app.settings2

import app.base2.ApiBase

open class AppSettings : ApiBase() {
    open class Defaults : AppSettings()
    open class Override : AppSettings()
    open class Local : AppSettings()
    open class Remote : AppSettings()
}
