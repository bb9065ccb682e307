/*
 * Keeps all inherited PelleLixService behaviour and only overrides getLogger2 so this backend logs
 * under its own tag.
 */
package app.vod4

import app.logging.LoggerFactory
import app.logging.TaggedLogger

class TorrovoKinopoiskVodApi : PelleLixService() {
  private val logger4: TaggedLogger = LoggerFactory.forTag("VodAssetsApi_Torrovo_Kinopoisk")

  protected override fun getLogger2(): TaggedLogger {
    return logger4
  }
}
