/*
 * Puts active audio tracks before inactive ones, because the negated flag sorts false before true.
 */
package app.vod4

class FlagComparator : Comparator<VodAudioTrack> {
  override fun compare(a: VodAudioTrack, b: VodAudioTrack): Int {
    return compareValues(!a.isActive(), !b.isActive())
  }
}
