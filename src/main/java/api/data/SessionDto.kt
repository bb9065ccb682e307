package api.data

import app.clock.TimeSync
import app.dbo2.AccountDbo
import app.dbo2.Session
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Answer to login and account requests: the session id, the account with its packet, and an entry
 * point the server may redirect the client to.
 */
@Serializable
@SerialName("com.selnolix.central.v2.api.core.data.SessionInfo")
class SessionDto : BaseResponse() {
    @SerialName("authentication")
    private var _authentication: AuthenticationInfo? = null

    @SerialName("account")
    private var _account: AccountDbo? = null

    @SerialName("entry_point")
    private var _entryPoint: String? = ""

    val entryPoint: String
        get() = _entryPoint ?: ""

    /**
     * A new session each time it is read, created now; the credentials are left to the caller.
     */
    val session: Session
        get() = Session().apply {
            sid = (_authentication ?: AuthenticationInfo.DEFAULT_INSTANCE).sid
            account = _account ?: AccountDbo.default
            creationTime = TimeSync.getInstance().currentTime
        }
}
