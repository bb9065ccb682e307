/*
 * Declares a KtvVodSearchApi subclass whose only addition is a logger tagged
 * "VodSearchApi_Torrovo_MoreTv".
 */
package app.vod.search

import app.logging.LoggerFactory

internal class TorrovoMoreTvVodSearchApi : KtvVodSearchApi() {
    override val logger = LoggerFactory.newLogger("VodSearchApi_Torrovo_MoreTv")
}
