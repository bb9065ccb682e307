/*
 * Declares a search call that returns an empty list by default, plus two open subclasses.
 */
package app.search3

import app.base2.ApiBase

open class SearchApiBase : ApiBase() {
    open suspend fun search(query: String?, limit: Int): List<*> {
        return emptyList<Any?>()
    }

    open class SearchApiDelegate : SearchApiBase()

    open class SearchApiFallback : SearchApiBase()
}
