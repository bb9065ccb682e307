package app.vod.api

import app.logging.LoggerFactory
import app.logging.TaggedLogger

/**
 * Distinct log tag so this provider's category logs stand apart from other VodCategoriesCmsApi
 * subclasses.
 */
open class TorrovoDefaultVodCategoriesApi : VodCategoriesCmsApi() {

    override val logger: TaggedLogger = LoggerFactory.forTag("VodCategoriesApi_Tellura_Tellura")
}
