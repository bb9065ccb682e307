/*
 * Reuses the CMS category API unchanged but logs under its own tag.
 */
package app.vod.api

import app.logging.LoggerFactory
import app.logging.TaggedLogger

internal open class VodCategoriesApiTorrovo : VodCategoriesCmsApi() {
    override val logger: TaggedLogger = LoggerFactory.forTag("VodCategoriesApi_Torrovo_FilmUa")

}
