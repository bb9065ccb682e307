/*
 * Supplies a no-argument callback whose invocation does nothing at all.
 */
package app.account

internal class EmptyAction(): () -> Unit {
	override fun invoke() {
		doNothing()
	}

	fun doNothing() {}
}
