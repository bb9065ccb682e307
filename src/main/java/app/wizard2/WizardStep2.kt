package app.wizard2

import app.base2.ApiBase
import com.selnolix.model.wizard.WizardResult

/**
 * The private constructor leaves DefaultWizardStep as the only direct subclass.
 */
abstract class WizardStep2 private constructor() : ApiBase() {

	open suspend fun handleResult(result: WizardResult) 	{
	}

	open suspend fun loadData(): Any? {
		return null
	}

	open class DefaultWizardStep : WizardStep2()
}
