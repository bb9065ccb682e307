package app.dbo2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

@Serializable
@SerialName("com.selnolix.model.core.CredentialsDbo")
open class CredentialsDbo(
    open var username: String = "",
    open var password: String = "",
) {

    // Used by the serializers of subclasses: bits 1 and 2 of seen1 mark username and password as
    // present in the input.
    constructor(seen1: Int, username: String, password: String) : this(
        if (0 != seen1 and 1) username else "",
        if (0 != seen1 and 2) password else "",
    )

    companion object {
        // Writes elements 0 and 1 of a subclass's descriptor, each only when it is not empty or
        // the format asks for defaults.
        @JvmStatic
        fun write(self: CredentialsDbo, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.username != "") {
                output.encodeStringElement(serialDesc, 0, self.username)
            }
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.password != "") {
                output.encodeStringElement(serialDesc, 1, self.password)
            }
        }
    }

    /**
     * Both must be non-empty; whitespace-only strings still pass.
     */
    fun isValid() = username.isNotEmpty() && password.isNotEmpty()
}
