/*
 * Decodes a serialized record of a type, ids and actions; the fields are nullable so explicit
 * nulls decode, and the public getters turn null into an empty string or list.
 */
package app.vod.handler

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.processors.DisabledActionsDto")
data class DisabledActions(
    @SerialName("type")
    private val _serviceId: String? = "",
    @SerialName("ids")
    private val _assetIds: List<String>? = listOf(),
    @SerialName("actions")
    private val _actionIds: List<String>? = listOf(),
) {

    val serviceId: String
        get() = _serviceId ?: ""

    val assetIds: List<String>
        get() = _assetIds ?: listOf()

    val actionIds: List<String>
        get() = _actionIds ?: listOf()
}
