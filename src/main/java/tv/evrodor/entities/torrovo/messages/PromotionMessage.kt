/*
 * Parcelable promotional message record where every field has a default, so it can be built empty;
 * only status and body can change afterwards.
 */
package tv.evrodor.entities.torrovo.messages

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PromotionMessage(

	val id: Long = 0L,

	val dtCreate: String = "",

	var status: String = "",

	val type: String? = null,

	val from: String? = null,

	val title: String? = null,

	var body: String? = null,

	val priority: Long = 0L
) : Parcelable {

	/**
	 * Overwrites status on this same instance instead of returning a modified copy.
	 */
	fun markRead() {
		this.status = "read"
	}
}
