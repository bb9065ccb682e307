/*
 * Subclasses VodSeasonsApi, overriding only the logger so its messages carry their own tag.
 */
package app.vod.seasons

import app.logging.LoggerFactory
import app.logging.TaggedLogger

class FilmUaSeasonsProvider : VodSeasonsApi() {

    override val logger: TaggedLogger = LoggerFactory.newLogger("VodSeasonsApi_Torrovo_FilmUa")
}
