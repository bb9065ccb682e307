package app.dbo2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.model.core.CredentialsDbo")
open class CredentialsDbo(
    open var username: String = "",
    open var password: String = "",
) {

    companion object

    /**
     * Both must be non-empty; whitespace-only strings still pass.
     */
    fun isValid() = username.isNotEmpty() && password.isNotEmpty()
}
