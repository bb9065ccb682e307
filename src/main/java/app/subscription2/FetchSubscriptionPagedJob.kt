/*
 * Calls resetState on the remote API derived from the combined subscription API, once per run.
 */
package app.subscription2

class FetchSubscriptionPagedJob(private val api: CombinedSubscriptionApi) {
    suspend fun runOnce() {
        remoteApiOf(api).resetState()
    }
}
