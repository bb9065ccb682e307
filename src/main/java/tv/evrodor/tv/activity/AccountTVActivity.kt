/*
 * Decides at startup whether the TV app shows a login screen or the main screen, both as
 * guided-step roots, and may open onboarding on top first. The root screen is picked only on first
 * creation; a recreated activity keeps its fragments and goes straight to initialization. Results
 * from child activities later fill the login form or record that onboarding is done.
 */
package tv.evrodor.tv.activity

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import tv.torrovo.mobile.R
import tv.evrodor.TorrovoApp
import tv.evrodor.activity.BaseActivity2
import tv.evrodor.helpers.AppInitializer
import tv.evrodor.helpers.AuthHelper
import tv.evrodor.helpers.PrefHelper
import tv.evrodor.tv.fragment.LoginTVFragment
import tv.evrodor.tv.fragment.MainTVFragment

class AccountTVActivity : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            val prefs: SharedPreferences = TorrovoApp.getPrefs()
            val login = prefs.getString("login", "")
            val pass = prefs.getString("pass", "")
            // Counts as logged in only when both login and pass are non-blank, so a login of only
            // spaces counts as missing.
            val logged: Boolean = !login.isNullOrBlank() && !pass.isNullOrBlank()
            // Onboarding opens only when no login is stored and the onboarding flag is unset; the
            // root screen below it is still chosen.
            if (login.isNullOrBlank() && !prefs.getBoolean("completed_onboarding", false)) {
                startActivity(Intent(this, OnboardingTVActivity::class.java))
            }
            // Either the logout or the entrance flag forces the login screen even when credentials
            // are saved.
            if (!logged || prefs.getBoolean(getString(R.string.logout_key), false) || prefs.getBoolean(getString(R.string.entrance_key), false)) {
                AuthHelper.reset()
                GuidedStepSupportFragment.addAsRoot(this, LoginTVFragment(), android.R.id.content)
                // Initialization is skipped while the login screen is shown
                return
            } else {
                GuidedStepSupportFragment.addAsRoot(this, MainTVFragment(), android.R.id.content)
            }
        }
        // Also runs for a restored instance, because the root choice above is skipped then.
        AppInitializer.initialize()
    }

    override fun onBackPressed() {
        // Back closes the activity outright instead of stepping back through guided steps.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            102 -> {
                if (resultCode == RESULT_OK) {
                    TorrovoApp.showToast(getString(R.string.trial_message))
                    // The "info" extra is read as a map whose login and pass entries are strings
                    // or null.
                    val info = data?.getSerializableExtra("info") as Map<*, *>
                    val fra = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(supportFragmentManager)
                    // The result is dropped unless the current guided step is the login fragment.
                    if (fra is LoginTVFragment) fra.fillCredentials(info["login"] as String?, info["pass"] as String?)
                }
            }

            103 -> {
                // Success stores the flag checked when deciding to open onboarding; any other
                // result closes this activity.
                if (resultCode == RESULT_OK) PrefHelper.set("completed_onboarding", true)
                else finish()
            }
        }
    }
}
