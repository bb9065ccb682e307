/*
 * Reuses VodSeasonLoader unchanged; its only addition is a logger carrying its own source tag.
 */
package app.vod5

import app.logging.LoggerFactory
import app.logging.TaggedLogger

class ObretroBundleEpisodesApi : VodSeasonLoader() {

    override val logger: TaggedLogger = LoggerFactory.newLogger("VodEpisodesApi_Velora_ObretroVelora")

    override fun taggedLogger(): TaggedLogger = logger
}
