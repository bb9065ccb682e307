/*
 * Declares the episodes loader for the Tnt service with its own logger.
 */
package app.vod5

import app.logging.LoggerFactory
import app.logging.TaggedLogger

class TntEpisodesApi: VodSeasonLoader() {

    override val logger: TaggedLogger = LoggerFactory.newLogger("VodEpisodesApi_Torrovo_Tnt")
}
