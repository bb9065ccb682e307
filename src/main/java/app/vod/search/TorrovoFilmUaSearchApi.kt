/*
 * Reuses the inherited genre search unchanged, only logging under its own tag.
 */
package app.vod.search

import app.logging.LoggerFactory
import app.logging.TaggedLogger

class TorrovoFilmUaSearchApi : KtvVodSearchApi() {
    override val logger: TaggedLogger = LoggerFactory.newLogger("VodSearchApi_Torrovo_FilmUa")
}
