package app.asset2

import com.selnolix.model.AssetId

// Kotlin extension forms of the statics in ParcelableKt and AssetRefKt, as the Kotlin callers
// import them.
fun toParcelableBoolean(value: Boolean) = ParcelableKt.toParcelableBoolean(value)
fun Int.toParcelableInt() = ParcelableKt.toParcelableInt(this)
@JvmName("parcelableInt")
fun toParcelableInt(value: Int) = ParcelableKt.toParcelableInt(value)
fun Long.toParcelableLong() = ParcelableKt.toParcelableLong(this)
fun String.toParcelableString() = ParcelableKt.toParcelableString(this)
@JvmName("parcelableString")
fun toParcelableString(value: String) = ParcelableKt.toParcelableString(value)

fun AssetId.toRefString(): String = AssetRefKt.toRefString(this)
fun AssetId.hasId(): Boolean = AssetRefKt.hasId(this)
