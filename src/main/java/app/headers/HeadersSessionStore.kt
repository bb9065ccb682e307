package app.headers

import net.session.SessionInterceptor
import okhttp3.Headers

/**
 * Session store that sends a fixed set of headers, each entry of [buildHeaderList] being one
 * "Name: value" line. Subclasses change the map and call [refresh] to rebuild what is sent.
 */
open class HeadersSessionStore(headers: Map<String, String>) : SessionInterceptor(true) {

    protected val headers: MutableMap<String, String> = LinkedHashMap(headers)

    @Volatile
    private var current: Headers? = null

    open fun buildHeaderList(): MutableList<String> =
        headers.mapTo(ArrayList()) { (name, value) -> "$name: $value" }

    // Entries that are not header lines are not sent.
    fun refresh() {
        val builder = Headers.Builder()
        for (line in buildHeaderList()) {
            if (line.contains(':')) builder.add(line)
        }
        current = builder.build()
    }

    override fun headers(): Headers = current ?: run { refresh(); current!! }
}
