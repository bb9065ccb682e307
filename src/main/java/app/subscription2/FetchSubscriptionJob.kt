/*
 * Calls logout on the remote API derived from the combined subscription API, once per run.
 */
package app.subscription2

class FetchSubscriptionJob(private val api: CombinedSubscriptionApi) {
    suspend fun runOnce() {
        remoteApiOf(api).logout()
    }
}
