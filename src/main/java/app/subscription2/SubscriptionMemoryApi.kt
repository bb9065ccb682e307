package app.subscription2

import app.dbo2.Session
import app.dbo2.Settings2
import app.logging.LoggerFactory
import kotlinx.coroutines.yield
import java.util.concurrent.atomic.AtomicReference
import app.tracing.withElement

/**
 * Fournisseur de session et de réglages en mémoire (volatile).
 *
 * Cette classe maintient l'état de la session et des réglages dans la mémoire vive,
 * sans persistance sur disque.
 */
internal class SubscriptionMemoryApi : AuthSettingsBase.AuthListener() {

	companion object {

		private val logger = LoggerFactory.forTag("SubscriptionApi_Memory")
	}

	/**
	 * Both references stay null until the first change callback, so reads before then return null.
	 */
	private val sessionRef = AtomicReference<Session?>(null)
	private val settingsRef = AtomicReference<Settings2?>(null)

	/**
	 * Récupère la session en mémoire.
	 */
	override suspend fun clearSession(): Session? = logger.withElement("getSession") {

		yield()
		sessionRef.get()
	}

	/**
	 * Récupère les réglages en mémoire.
	 */
	override suspend fun loadSettings(): Settings2? = logger.withElement("getSettings") {

		yield()
		settingsRef.get()
	}

	/**
	 * Efface l'état actuel en mémoire.
	 */
	override suspend fun resetState(): Unit = logger.withElement("clear") {

		yield()
		// These are two separate writes, so a concurrent reader can briefly see a null session
		// alongside the old settings.
		sessionRef.set(null)
		settingsRef.set(null)
	}

	/**
	 * Met à jour la référence de session en mémoire.
	 */
	override fun onSessionChanged(session: Session) {
		// The last write wins; an earlier session is replaced without comparison.
		sessionRef.set(session)
	}

	/**
	 * Met à jour la référence des réglages en mémoire.
	 */
	override fun onSettingsChanged(settings: Settings2) {
		settingsRef.set(settings)
	}
}
