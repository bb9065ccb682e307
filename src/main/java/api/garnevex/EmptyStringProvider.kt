/*
 * Function object that returns an empty string each time it is invoked.
 */
package api.garnevex

internal object EmptyStringProvider : () -> String {
    override fun invoke(): String = ""
}
