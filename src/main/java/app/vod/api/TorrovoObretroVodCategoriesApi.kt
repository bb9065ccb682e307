package app.vod.api

import app.logging.LoggerFactory
import app.logging.TaggedLogger

open class TorrovoObretroVodCategoriesApi : VodCategoriesCmsApi() {

    /**
     * Tag keeps Obretro category logs apart from the other providers.
     */
    override val logger: TaggedLogger = LoggerFactory.forTag("VodCategoriesApi_Tellura_ObretroTellura")
}
