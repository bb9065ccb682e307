package app.vod.api

import app.logging.LoggerFactory
import app.logging.TaggedLogger

open class TelluraLavaTvVodCategoriesApi : VodCategoriesCmsApi() {

    /**
     * Provider-specific tag so LavaTv category logs can be filtered separately.
     */
    private val logger = LoggerFactory.forTag("VodCategoriesApi_Tellura_LavaTv");

    override fun getLogger(): TaggedLogger {
        return logger
    }
}
