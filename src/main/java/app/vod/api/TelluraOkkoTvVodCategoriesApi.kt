package app.vod.api

import app.logging.LoggerFactory
import app.logging.TaggedLogger

open class TelluraOkkoTvVodCategoriesApi : VodCategoriesCmsApi() {

    /**
     * Distinct log tag for the OkkoTv category API.
     */
    private val logger = LoggerFactory.forTag("VodCategoriesApi_Tellura_OkkoTv");

    override fun getLogger(): TaggedLogger {
        return logger
    }
}
