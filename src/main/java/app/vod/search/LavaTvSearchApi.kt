/*
 * Subclasses KtvVodSearchApi, overriding only the logger so its messages carry their own tag.
 */
package app.vod.search

import app.logging.LoggerFactory
import app.logging.TaggedLogger

class LavaTvSearchApi : KtvVodSearchApi() {

    override val logger: TaggedLogger = LoggerFactory.newLogger("VodSearchApi_Torrovo_LavaTv")

}
