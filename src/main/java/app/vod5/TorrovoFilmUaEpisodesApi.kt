/*
 * Reuses VodSeasonLoader's season loading unchanged, overriding only its logger tag.
 */
package app.vod5

import app.logging.LoggerFactory
import app.logging.TaggedLogger

class TorrovoFilmUaEpisodesApi : VodSeasonLoader() {
    override val logger: TaggedLogger = LoggerFactory.newLogger("VodEpisodesApi_Torrovo_FilmUa")
}
