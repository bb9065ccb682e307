package app.vod.api

import app.logging.LoggerFactory
import app.logging.TaggedLogger

open class TorrovoMoreTvVodCategoriesApi : VodCategoriesCmsApi() {

    /**
     * Provider-specific tag for filtering MoreTv category logs.
     */
    override val logger: TaggedLogger = LoggerFactory.forTag("VodCategoriesApi_Tellura_MoreTv")
}
