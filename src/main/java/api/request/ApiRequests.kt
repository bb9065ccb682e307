package api.request

/**
 * The named-argument form Kotlin callers build a request with; each argument left out takes the
 * value the defaults constructor gives it.
 */
fun ApiRequest(
    method: String = "GET",
    path: String,
    authorityConfigKey: String = "base_authority",
    authorityFallback: String = "api.ivi.ru",
    authenticated: Boolean = false,
    params: Map<String, String> = emptyMap(),
    tag: String = "",
): ApiRequest = ApiRequest(method, authorityConfigKey, authorityFallback, path, authenticated, tag, params)
