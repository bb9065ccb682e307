package app.vod.api

import app.logging.LoggerFactory
import app.logging.TaggedLogger

open class TorrovoOkkoTvVodCategoriesApi : VodCategoriesCmsApi() {

    /**
     * Distinct log tag for the OkkoTv category API.
     */
    override val logger: TaggedLogger = LoggerFactory.forTag("VodCategoriesApi_Tellura_OkkoTv")
}
