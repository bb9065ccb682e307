/*
 * Default IMA tag provider for fallbackTo, always giving no tag URL.
 */
package ads

import ads2.ImaAdTagUrl

internal object DefaultImaTagProvider : () -> ImaAdTagUrl? {
  override operator fun invoke(): ImaAdTagUrl? = null
}
