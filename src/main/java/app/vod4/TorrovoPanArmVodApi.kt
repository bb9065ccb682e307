/*
 * Keeps all inherited PelleLixService behaviour and only overrides getLogger2 so this backend logs
 * under its own tag.
 */
package app.vod4

import app.logging.LoggerFactory
import app.logging.TaggedLogger

class TorrovoPanArmVodApi : PelleLixService() {
  private val logger9: TaggedLogger = LoggerFactory.forTag("VodAssetsApi_Torrovo_PanArm")

  protected override fun getLogger2(): TaggedLogger {
    return logger9
  }
}
