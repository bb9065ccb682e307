package tv.evrodor.kartinatv.vod.start.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

// The Start entities that StartVodInfo names (its cast and additional content), with the fields the
// partner's details give; nothing reads more of them.

/** A person of a title's cast. */
@Serializable
@Parcelize
data class StartCast(val name: String = "") : Parcelable

/** An additional content entry of a title (such as a bonus video), by its title and details url. */
@Serializable
@Parcelize
data class StartContent(val title: String = "", val url: String = "") : Parcelable
