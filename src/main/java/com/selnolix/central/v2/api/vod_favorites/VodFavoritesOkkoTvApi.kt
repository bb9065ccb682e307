package com.selnolix.central.v2.api.vod_favorites

import app.logging.LoggerFactory
import app.logging.TaggedLogger

/**
 * Behaviour is inherited from VodFavoritesApi_Torrovo_CmsService; only the log tag differs.
 */
class VodFavoritesOkkoTvApi : VodFavoritesApi_Torrovo_CmsService() {

    override val logger: TaggedLogger = LoggerFactory.newLogger("VodFavoritesApi_Torrovo_OkkoTv")
}
