/*
 * Pull-to-refresh handler that shows the spinner at once and asks the fragment's shared view model
 * to reload settings.
 */
package tv.evrodor.kartinatv.menu.fragment

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshListener(
    private val swipeRefresh: SwipeRefreshLayout,
    private val fragment: SettingsFragment
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        swipeRefresh.isRefreshing = true
        fragment.viewModel.loadSettings()
    }
}
