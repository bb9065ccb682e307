/*
 * Holds an account's login, packet name and packet expiry as a kotlinx.serialization record with
 * fixed serial names, and turns it into an Account via toAccount.
 */
package app.dbo2

import com.selnolix.model.subscriptions.Account
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.model.core.AccountDbo")
class AccountDbo(
    @SerialName("login")
    var login: String = "",
    @SerialName("packet_name")
    var packetName: String = "",
    @SerialName("packet_expire")
    var packetExpiry: Long = 0L
) {

    companion object {
        val default = AccountDbo()
    }

    fun toAccount() = Account(
        login,
        packetName,
        packetExpiry
    )

    /**
     * Two instances are equal only when all three fields match, so value copies count as the same
     * account.
     */
    override fun equals(other: Any?): Boolean {
        return other is AccountDbo &&
                login == other.login &&
                packetName == other.packetName &&
                packetExpiry == other.packetExpiry
    }

    override fun hashCode(): Int {
        var result = login.hashCode()
        // Combines the same three fields that equals compares, so equal instances always produce
        // equal hashes.
        result = 31 * result + packetName.hashCode()
        result = 31 * result + packetExpiry.hashCode()
        return result
    }
}
