/*
 * Sorts StreamInfo by sizeInBytes, largest first: sizes 100 and 200 put 200 first.
 */
package app.vod4

class DescendingByValueComparator : Comparator<StreamInfo> {
  override fun compare(a: StreamInfo, b: StreamInfo): Int {
    return compareValues(b.sizeInBytes, a.sizeInBytes)
  }
}
