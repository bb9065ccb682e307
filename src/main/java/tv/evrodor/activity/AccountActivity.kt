/*
 * Runs the phone account screen, or finishes and opens the TV version when the TV UI is active.
 * Otherwise it may first start onboarding, then shows a three-page pager: a blank page, account
 * choice and the account form. AuthHelper fills pages 1 and 2 when the adapter creates them. The
 * back button, the system back key and the page listener move between pages and show the back
 * button only on the form. Results from request 102 jump to the form and start authorization.
 */
package tv.evrodor.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import kotlinx.android.synthetic.main.account_layout.*
import tv.torrovo.mobile.R
import tv.evrodor.TorrovoApp
import tv.evrodor.helpers.AuthHelper
import tv.evrodor.helpers.PrefHelper
import tv.evrodor.tv.activity.AccountTVActivity

class AccountActivity : BaseActivity() {

    /**
     * Must be assigned before the pager creates page 1 or 2, since instantiateItem calls it; a
     * lateinit read before that throws.
     */
    private lateinit var entranceController: AuthHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (TorrovoApp.isTvUi()) {
            finish()
            // The return skips the rest of setup, so no views are created for this finishing
            // instance.
            startActivity(Intent(this, AccountTVActivity::class.java))
            return
        }
        val prefs = TorrovoApp.getPrefs()
        val login = prefs.getString("login", "")
        // Onboarding is requested only when no login is stored and it was never completed; the
        // layout is still set up while it runs, and request 103 handles the answer.
        if (login.isNullOrEmpty() && !prefs.getBoolean("completed_onboarding", false))
            startActivityForResult(Intent(this, OnboardingActivity::class.java), 103)
        setContentView(R.layout.account_layout)
        pager.adapter = AccountPagerAdapter()
        back_button.setOnClickListener {
            // Returns to account choice, where the back button is hidden.
            pager.currentItem = 1
            setBackButtonVisible(false)
        }
        entranceController = AuthHelper(this, pager)
    }

    override fun onResume() {
        super.onResume()
        // The page listener is attached only while resumed and detached in onPause.
        pager.addOnPageChangeListener(pageChangeListener)
    }

    override fun onPause() {
        super.onPause()
        pager.removeOnPageChangeListener(pageChangeListener)
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float,
                                    positionOffsetPixels: Int) {}

        // The back button shows only on the form page.
        override fun onPageSelected(position: Int) {
            when (position) {
                0, 1 -> setBackButtonVisible(false)
                2 -> setBackButtonVisible(true)
            }
        }
    }

    fun setBackButtonVisible(visible: Boolean) {
        back_button.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * On the choice page the session is exited via AuthHelper and the activity closes; other pages
     * step back one page, and from page 0 the pager keeps index 0 because it clamps negatives.
     */
    override fun onBackPressed() {
        if (pager.currentItem == 1) {
            AuthHelper.exit()
            super.onBackPressed()
        }
        else
            pager.currentItem = pager.currentItem - 1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request 102 needs RESULT_OK and data; its "info" extra must be a serializable String
        // map, passed on to startAuth.
        if (requestCode == 102 &&
                resultCode == Activity.RESULT_OK && data != null) {
            pager.currentItem = 2
            TorrovoApp.showToast(getString(R.string.trial_message))
            entranceController.startAuth(true, true,
                    data.getSerializableExtra("info") as Map<String, String>)
        } else if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK)
                PrefHelper.putBoolean("completed_onboarding", true)
            else finish()
        }
    }

    /**
     * Every page is a freshly inflated view added to the pager, and that view is itself the key
     * object, so isViewFromObject compares by identity.
     */
    private inner class AccountPagerAdapter : PagerAdapter() {

        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(this@AccountActivity)
            val layout: ViewGroup

            when (position) {
                0 -> {
                    layout = inflater.inflate(R.layout.page_dumb, collection, false) as ViewGroup
                    collection.addView(layout)
                }

                1 -> {
                    layout = inflater.inflate(R.layout.page_choose_acc, collection, false) as ViewGroup
                    collection.addView(layout)
                    entranceController.showChooseAccount()
                }

                2 -> {
                    layout = inflater.inflate(R.layout.page_account_layout, collection, false) as ViewGroup
                    collection.addView(layout)
                    entranceController.showAccountForm()
                }

                else -> layout = inflater.inflate(R.layout.page_dumb, collection, false) as ViewGroup
            }

            return layout
        }

        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
            collection.removeView(view as View)
        }

        override fun getCount(): Int {
            return 3
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }
}
