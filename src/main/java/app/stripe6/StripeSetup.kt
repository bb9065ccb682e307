/*
 * Overridable hooks for building a stripe item config: by default prepare returns null and
 * configure does nothing. Nested subclasses add URL hooks, and StripeConfigSetter sends configure
 * into setConfig.
 */
package app.stripe6

import app.base2.ApiBase
import com.selnolix.model.stripe.StripeItemConfigBuilder

open class StripeSetup : ApiBase() {
	open suspend fun prepare(): StripeItemConfigBuilder? = null
	open suspend fun configure(config: StripeItemConfigBuilder) = Unit

	open class StripeSetupBasic : StripeSetup()
	open class StripeSetupExtended : StripeSetup()

	open class StripeSetupWithUrl : StripeSetup() {
		open suspend fun applyUrl(config: StripeItemConfigBuilder, url: String) = Unit
	}

	open class StripeConfigSetter : StripeSetup() {

		/**
		 * Both flags are passed as true, the same as setConfig's defaults, so every call notifies
		 * and uses cms.
		 */
		open override suspend fun configure(config: StripeItemConfigBuilder) = setConfig(config, true, true)
		open suspend fun applyUrl(url: String) = Unit
		open suspend fun setConfig(config: StripeItemConfigBuilder, notify: Boolean = true, cms: Boolean = true) = Unit
	}
}

// The name the config api posts a config to a url under
internal suspend fun StripeSetup.StripeSetupWithUrl.postConfig(config: StripeItemConfigBuilder, url: String) = applyUrl(config, url)
