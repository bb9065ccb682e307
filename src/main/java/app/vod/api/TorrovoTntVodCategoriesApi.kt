package app.vod.api

import app.logging.LoggerFactory
import app.logging.TaggedLogger

class TorrovoTntVodCategoriesApi : VodCategoriesCmsApi() {

    /**
     * Distinct log tag for the Tnt category API.
     */
    override val logger: TaggedLogger = LoggerFactory.forTag("VodCategoriesApi_Tellura_Tnt")
}
