package app.vod.api

import app.logging.LoggerFactory
import app.logging.TaggedLogger

class TelluraKinopoiskVodCategoriesApi : VodCategoriesCmsApi() {

    /**
     * Log tag identifies the Kinopoisk provider among the category API subclasses.
     */
    private val logger = LoggerFactory.forTag("VodCategoriesApi_Tellura_Kinopoisk");

    override fun getLogger(): TaggedLogger {
        return logger
    }
}
