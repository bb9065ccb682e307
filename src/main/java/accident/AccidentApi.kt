/*
 * Declares the accident API base, whose loaders return null or an empty list until a subclass
 * overrides them.
 */
package accident

import app.account2.AccidentRequest
import app.account2.SubscriptionState
import app.base2.ApiBase

open class AccidentApi : ApiBase() {
    open suspend fun loadAccident(): AccidentRequest? {
        return null
    }
    open class DefaultAccidentApi : AccidentApi() {
        open suspend fun loadDefault(): List<SubscriptionState> {
            return listOf()
        }
    }
    open class StubAccidentApi : AccidentApi()
}
