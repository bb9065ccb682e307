package app.vod.api

import app.logging.LoggerFactory
import app.logging.TaggedLogger

open class TelluraMoreTvVodCategoriesApi : VodCategoriesCmsApi() {

    /**
     * Provider-specific tag for filtering MoreTv category logs.
     */
    private val logger = LoggerFactory.forTag("VodCategoriesApi_Tellura_MoreTv");

    override fun getLogger(): TaggedLogger {
        return logger
    }
}
