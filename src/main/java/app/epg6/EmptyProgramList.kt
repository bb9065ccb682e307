/*
 * Supplier that returns an empty, EpgInfo-typed list from each invoke call.
 */
package app.epg6

import epg2.EpgInfo

private object EmptyProgramList : () -> List<EpgInfo> {
    override fun invoke(): List<EpgInfo> = emptyList()
}
