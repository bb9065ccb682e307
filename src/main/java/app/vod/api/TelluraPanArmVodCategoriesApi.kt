package app.vod.api

import app.logging.LoggerFactory
import app.logging.TaggedLogger

open class TelluraPanArmVodCategoriesApi : VodCategoriesCmsApi() {

    /**
     * Distinct log tag for the PanArm category API.
     */
    private val logger = LoggerFactory.forTag("VodCategoriesApi_Tellura_PanArm");

    override fun getLogger(): TaggedLogger {
        return logger
    }
}
