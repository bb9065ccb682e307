package app.vod.api

import app.logging.LoggerFactory
import app.logging.TaggedLogger

class TelluraTntVodCategoriesApi : VodCategoriesCmsApi() {

    /**
     * Distinct log tag for the Tnt category API.
     */
    private val logger = LoggerFactory.forTag("VodCategoriesApi_Tellura_Tnt");

    override fun getLogger(): TaggedLogger {
        return logger
    }
}
