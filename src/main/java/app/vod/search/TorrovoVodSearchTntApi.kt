/*
 * Reuses KtvVodSearchApi unchanged, supplying only its own tagged logger.
 */
package app.vod.search

import app.logging.LoggerFactory
import app.logging.TaggedLogger

class TorrovoVodSearchTntApi : KtvVodSearchApi() {
    override val logger: TaggedLogger = LoggerFactory.forTag("VodSearchApi_Torrovo_Tnt")
}
