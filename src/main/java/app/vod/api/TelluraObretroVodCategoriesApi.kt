package app.vod.api

import app.logging.LoggerFactory
import app.logging.TaggedLogger

open class TelluraObretroVodCategoriesApi : VodCategoriesCmsApi() {

    /**
     * Tag keeps Obretro category logs apart from the other providers.
     */
    private val logger = LoggerFactory.forTag("VodCategoriesApi_Tellura_ObretroTellura");

    override fun getLogger(): TaggedLogger {
        return logger
    }
}
