/*
 * Provides string and URL helpers in the companion, plus a per-instance maximum image size taken
 * from parental control. resizeUrl parses a URL and asks each ResizeRule in turn whether it
 * handles that host. The first rule that does rewrites the URL for the requested width and height,
 * and any other URL passes through unchanged. splitQuery and splitPathAndQuery separate a URL's
 * path from its parsed query.
 */
package app.base2

import android.net.Uri
import android.text.Html
import app.common.UrlUtils
import app.inject.Injectable
import app.logging.LoggerFactory
import parental.ParentalControlUtils
import parentalcontrol.ParentalControl

@Suppress("EXPERIMENTAL_API_USAGE")
class KtvUtils : Injectable() {

    companion object helpers {
        private val logger = LoggerFactory.newLogger("KtvUtils")

        /**
         * Each rule matches a different host, so at most one applies to any URI and the order here
         * does not change the result.
         */
        private val resizeRules = arrayOf(ResizeRule.ImageHostResizeRule, ResizeRule.UmaResizeRule, ResizeRule.CdnResizeRule)

        /**
         * Keeps the text between the first '{' and the first '}' after it, so "x{a}y{b}" gives
         * "a". Input with no braces comes back whole, because both calls return their input when
         * the delimiter is missing.
         */
        fun stripBraces(input: String) =
            input.substringAfter("{").substringBefore("}")

        /**
         * Null or empty input returns "" without calling Html.fromHtml; otherwise the markup is
         * parsed and its text kept.
         */
        fun stripHtml(input: String?) =
            if (!input.isNullOrEmpty()) Html.fromHtml(input).toString() else ""

        /**
         * Checks only the first and last characters, so "{a}b}" also counts as braced.
         */
        fun isBraced(input: String) = input.startsWith('{') && input.endsWith('}')

        fun splitQuery(url: String?) = url?.let {

            // With limit = 2 only the first '?' splits, so "p?a=1?b" gives path "p" and the query
            // "a=1?b" for UrlUtils.parseQuery.
            val tokens = it.split("?", limit = 2)

            // A URL without '?' yields the whole URL as path and an empty map; a null URL yields
            // an empty path and an empty map.
            Pair(tokens.getOrNull(0) ?: "", tokens.getOrNull(1)?.let { s -> UrlUtils.parseQuery(s) } ?: mapOf<Any, Any>())

        } ?: Pair("", mapOf<Any, Any>())

        /** [splitQuery] with the parameters as strings, the form a command's request takes. */
        fun splitPathAndQuery(url: String?): Pair<String, Map<String, String>> =
            splitQuery(url).let { (path, params) -> Pair(path, params.entries.associate { it.key.toString() to it.value.toString() }) }

        /**
         * Null gives an empty string, and a URL whose host no rule matches is returned as given.
         */
        fun resizeUrl(url: String?, maxWidth: Int, maxHeight: Int) = url?.let {

            val uri = Uri.parse(url)
            // A URI without a host, such as a relative path, matches no rule, since every matches
            // treats a null host as false.
            val rewriteUrl = resizeRules.find { it.matches(uri) }?.rewriteUrl(uri, maxWidth, maxHeight)

            rewriteUrl ?: url

        } ?: ""

    }

    /**
     * Resolved on the first maxImageSize call, not when KtvUtils is constructed.
     */
    private val parentalControlVariantB by lazy { resolve<ParentalControl.ParentalControlVariantB>() }

    // Falls back to Int.MAX_VALUE when no valid value is set.
    suspend fun maxImageSize(): Int {
        val maxResolutionIndex = parentalControlVariantB.clearProtectCode() as Int?
        return (maxResolutionIndex?.takeIf { ParentalControlUtils.isSet(it) }) ?: Int.MAX_VALUE
    }

    // Rewrites image URLs of a known host so that the requested size is used.
    private sealed class ResizeRule {
        /**
         * resizeUrl calls rewriteUrl only for a URI that this returned true for.
         */
        abstract fun matches(uri: Uri): Boolean
        abstract fun rewriteUrl(uri: Uri, maxWidth: Int, maxHeight: Int): String

        object ImageHostResizeRule : ResizeRule() {
            override fun matches(uri: Uri) =
                uri.host?.equals("images.tvprovider.example", ignoreCase = true) ?: false

            /**
             * Rebuilds the query in its original order, sets width and height to the requested
             * values and keeps action. Missing ones are appended, so "?width=100&q=80" at 300x200
             * becomes "?width=300&q=80&action=resize&height=200". A name repeated in the query
             * keeps only its first value, since queryParameterNames lists each name once.
             */
            override fun rewriteUrl(uri: Uri, maxWidth: Int, maxHeight: Int): String {

                var actionParamSet = false
                var widthParamSet = false
                var heightParamSet = false

                return uri.buildUpon().clearQuery().apply {

                    for (param in uri.queryParameterNames) {
                        val value = when (param) {
                            "width" -> {
                                widthParamSet = true
                                maxWidth.toString()
                            }
                            "height" -> {
                                heightParamSet = true
                                maxHeight.toString()
                            }
                            "action" -> {
                                actionParamSet = true
                                uri.getQueryParameter(param)
                            }
                            else -> uri.getQueryParameter(param)
                        }

                        appendQueryParameter(param, value)

                    }

                    // These are appended after all original parameters, in the order action,
                    // width, height.
                    if (!actionParamSet) appendQueryParameter("action", "resize")
                    if (!widthParamSet) appendQueryParameter("width", maxWidth.toString())
                    if (!heightParamSet) appendQueryParameter("height", maxHeight.toString())

                }.toString()

            }
        }

        object UmaResizeRule : ResizeRule() {
            override fun matches(uri: Uri) =
                uri.host?.equals("pic.uma.media", ignoreCase = true) ?: false

            /**
             * Only size is set, and it takes maxWidth while maxHeight is ignored.
             * "?size=100&f=jpg" at 300x200 becomes "?size=300&f=jpg", and a query without size
             * gets "size=300" appended.
             */
            override fun rewriteUrl(uri: Uri, maxWidth: Int, maxHeight: Int): String {

                var sizeParamSet = false

                return uri.buildUpon().clearQuery().apply {

                    for (param in uri.queryParameterNames) {
                        val value = when (param) {
                            "size" -> {
                                sizeParamSet = true
                                maxWidth.toString()
                            }
                            else -> uri.getQueryParameter(param)
                        }

                        appendQueryParameter(param, value)

                    }

                    if (!sizeParamSet) appendQueryParameter("size", maxWidth.toString())

                }.toString()

            }
        }

        object CdnResizeRule : ResizeRule() {
            override fun matches(uri: Uri) =
                uri.host?.equals("cdn.imagecache.example", ignoreCase = true) ?: false

            /**
             * Adds two path segments after the existing path and keeps the query, so "/a.jpg?v=2"
             * at 300x200 becomes "/a.jpg/r/300x200?v=2".
             */
            override fun rewriteUrl(uri: Uri, maxWidth: Int, maxHeight: Int): String {
                return uri.buildUpon().appendEncodedPath("r").appendEncodedPath("${maxWidth}x${maxHeight}").build().toString()
            }
        }
    }
}
