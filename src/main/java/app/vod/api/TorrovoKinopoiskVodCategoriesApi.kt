package app.vod.api

import app.logging.LoggerFactory
import app.logging.TaggedLogger

class TorrovoKinopoiskVodCategoriesApi : VodCategoriesCmsApi() {

    /**
     * Log tag identifies the Kinopoisk provider among the category API subclasses.
     */
    override val logger: TaggedLogger = LoggerFactory.forTag("VodCategoriesApi_Tellura_Kinopoisk")
}
