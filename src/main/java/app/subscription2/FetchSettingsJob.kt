/*
 * Calls logout on the local store derived from the combined subscription API, once per run.
 */
package app.subscription2

class FetchSettingsJob(private val api: CombinedSubscriptionApi) {
    suspend fun runOnce() {
        localStoreOf(api).logout()
    }
}
