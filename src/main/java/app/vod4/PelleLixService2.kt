package app.vod4

import app.logging.LoggerFactory
import app.logging.TaggedLogger

/**
 * The ivi assets as the own CMS serves them; like the other partners it only sets its log tag.
 */
class PelleLixService2 : PelleLixService() {
  private val logger10: TaggedLogger = LoggerFactory.forTag("VodAssetsApi_Torrovo_Ivi")

  protected override fun getLogger2(): TaggedLogger {
    return logger10
  }
}
