package app.config

/**
 * The base address of the operator's middleware and its partner services. The program names no
 * address of its own: a run sets the "torrovo.middleware" system property, for example to a
 * loopback server, and while it is unset there is no address to call.
 */
object MiddlewareAddress {
    const val PROPERTY = "torrovo.middleware"

    val value: String
        get() = System.getProperty(PROPERTY).orEmpty().trimEnd('/')
}
