/*
 * Mutable playback-history entry for one item, looked up by id, holding position, duration,
 * progress and cache priority.
 */
package app.epg12

import app.asset2.Identifiable
import app.base2.CachePriority

class EpgHistoryDbo : Identifiable, Cloneable {
    var position: Long = 0
    var duration: Long = 0

    var progress: Float = 0f
    var type: CachePriority = CachePriority.None

    @JvmField var id: String = ""
    override fun getId(): String = id
    var title: String = ""

    /**
     * Object.clone makes a shallow field copy.
     */
    public override fun clone(): EpgHistoryDbo = super.clone() as EpgHistoryDbo
}
