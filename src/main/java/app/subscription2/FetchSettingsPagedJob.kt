/*
 * Calls resetState on the local store derived from the combined subscription API, once per run.
 */
package app.subscription2

class FetchSettingsPagedJob(private val api: CombinedSubscriptionApi) {
    suspend fun runOnce() {
        localStoreOf(api).resetState()
    }
}
