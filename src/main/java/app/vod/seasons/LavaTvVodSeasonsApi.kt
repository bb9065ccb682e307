/*
 * Seasons API that only supplies its own logger tag to VodSeasonsApi.
 */
package app.vod.seasons

import app.logging.LoggerFactory

class LavaTvVodSeasonsApi : VodSeasonsApi() {
    override val logger = LoggerFactory.forTag("VodSeasonsApi_Torrovo_LavaTv")
}
