package api.garnevex

/**
 * The named-argument form Kotlin callers build an endpoint with; each argument left out takes the
 * value the defaults constructor gives it.
 */
fun ApiEndpoint(
    method: String = "GET",
    path: String,
    authorityConfigKey: String = "base_authority",
    authorityFallback: String = "api.vod.example",
    params: Map<String, String> = emptyMap(),
    tag: String = "",
): ApiEndpoint = ApiEndpoint(method, authorityConfigKey, authorityFallback, path, tag, params)
