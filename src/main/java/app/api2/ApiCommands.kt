package app.api2

/**
 * Builds a command from a method, path and parameters that the server supplied, in the named
 * forms the callers use: type or method for the HTTP method, and name for the method name that
 * request groups and forced reloads match.
 */
fun ApiCommand(
    type: String = "GET",
    path: String,
    needsAuth: Boolean = true,
    name: String = "",
    params: Map<String, String> = emptyMap(),
    method: String = type,
): ApiCommand = ApiCommand(method, path, needsAuth, name, params, true)
