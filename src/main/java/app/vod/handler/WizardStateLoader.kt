/*
 * Returns whatever the wizard step's loadData yields, untyped; the bundle is not read.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.wizard2.WizardStep2

class WizardStateLoader : ObjectBundleLoader() {
    private val wizardService by lazy { resolve<WizardStep2.DefaultWizardStep>() }

    override suspend fun fetchObject(extras: Bundle): Any? = wizardService.loadData()
}
