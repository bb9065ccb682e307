/*
 * Function object that returns an empty string each time it is invoked.
 */
package api.garnevex

internal object BlankStringProvider : () -> String {
    override fun invoke(): String = ""
}
