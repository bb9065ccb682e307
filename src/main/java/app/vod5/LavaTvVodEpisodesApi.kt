/*
 * Subclasses VodSeasonLoader, overriding only the logger to give it its own tag.
 */
package app.vod5

import app.logging.LoggerFactory
import app.logging.TaggedLogger

class LavaTvVodEpisodesApi : VodSeasonLoader() {

    override val logger: TaggedLogger = LoggerFactory.newLogger("VodEpisodesApi_Torrovo_LavaTv")
}
