package app.vod.api

import app.logging.LoggerFactory
import app.logging.TaggedLogger

open class TorrovoPanArmVodCategoriesApi : VodCategoriesCmsApi() {

    /**
     * Distinct log tag for the PanArm category API.
     */
    override val logger: TaggedLogger = LoggerFactory.forTag("VodCategoriesApi_Tellura_PanArm")
}
