/*
 * Passes the WizardResult stored under "result" to the wizard step's handleResult; when the bundle
 * has none, nothing is submitted.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import app.wizard2.WizardStep2
import com.selnolix.model.wizard.WizardResult

class WizardResultSubmitter : UnitBundleLoader() {
    private val wizardService by lazy { resolve<WizardStep2.DefaultWizardStep>() }

    override suspend fun fetchUnit(extras: Bundle) {
        val result = extras.getParcelable<WizardResult?>("result") ?: return

        wizardService.handleResult(result)
    }
}
