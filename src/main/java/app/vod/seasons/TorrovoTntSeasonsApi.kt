/*
 * A VodSeasonsApi whose only change is a logger with the Tnt tag.
 */
package app.vod.seasons

import app.logging.LoggerFactory
import app.logging.TaggedLogger

class TorrovoTntSeasonsApi : VodSeasonsApi() {

    override val logger: TaggedLogger = LoggerFactory.forTag("VodSeasonsApi_Torrovo_Tnt")
}
