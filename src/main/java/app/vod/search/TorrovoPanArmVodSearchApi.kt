/*
 * Declares a KtvVodSearchApi subclass that only supplies a logger tagged
 * "VodSearchApi_Torrovo_PanArm".
 */
package app.vod.search

import app.logging.LoggerFactory
import app.logging.TaggedLogger

internal class TorrovoPanArmVodSearchApi : KtvVodSearchApi() {
    override val logger: TaggedLogger = LoggerFactory.newLogger("VodSearchApi_Torrovo_PanArm")
}
