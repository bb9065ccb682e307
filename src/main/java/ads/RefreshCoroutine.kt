/*
 * The refresh step only calls count on the session store and discards the result.
 */
package ads

@Suppress("KotlinConstantConditions")
private class RefreshCoroutine(private val adsApiCombined: AdsApiCombined) {
    suspend fun startRefresh() {
        adsApiCombined.sessionStore().count()
    }
}
