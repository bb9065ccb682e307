package app.vod.api

import app.logging.LoggerFactory
import app.logging.TaggedLogger

open class TorrovoLavaTvVodCategoriesApi : VodCategoriesCmsApi() {

    /**
     * Provider-specific tag so LavaTv category logs can be filtered separately.
     */
    override val logger: TaggedLogger = LoggerFactory.forTag("VodCategoriesApi_Tellura_LavaTv")
}
