/*
 * Update screen showing the current version, a new-version row, release notes and one action
 * button. When the view is created, it takes the first value from UpdateDataRepository's update
 * stream on the main thread. That value sets the button text, the new-version row and the notes.
 * The button starts the update activity if an update is available; otherwise it runs a fresh
 * check. From that check, only a forced update is launched. Subscriptions are tied to the button
 * view and disposed when it detaches.
 */
package update.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.ext.getString3
import app.ext.setVisibleOrGone
import app.ext.startActivitySafely
import app.infoRow.InfoRowViewHolder
import app.resources.IdResources
import app.resources.LayoutResources
import app.resources.StringResources
import app.rx2.disposeObservableOnDetach
import app.rx2.disposeSingleOnDetach
import app.settings.items.SettingsGroup
import app.ui.base.BaseFragment
import com.selnolix.model.update.UpdateData
import handler.scheduler.Schedulers
import update.UpdateDataRepository

class UpdateDialogFragment : BaseFragment() {

    override val screenTitle: String = SettingsGroup.Update.INSTANCE.key

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutResources.dialog_fragment_update, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val inflater = LayoutInflater.from(view.context)
        val container = view.findViewById<ViewGroup>(IdResources.info_rows)

        InfoRowViewHolder(inflater, container, StringResources.label_current_version).apply {
            setGravity(Gravity.END)
            setValue("3.8.1-origin-udt-2025090101")
        }

        // Stays hidden until update data reports that an update is available.
        val newVersionRow = InfoRowViewHolder(inflater, container, StringResources.label_new_version).apply {
            setGravity(Gravity.END)
            setVisible(false)
        }

        val updateButton = view.findViewById<Button>(IdResources.update)
        val releaseNotes = view.findViewById<TextView>(IdResources.update_text)

        // take(1) binds only the first emitted update, so later emissions do not rebind the views.
        UpdateDataRepository.instance.observeUpdates().take(1).observeOn(Schedulers.mainThread())
                .disposeSingleOnDetach(updateButton) { update ->
                    updateButton.setText(getString3(if (update.isUpdateAvailable()) StringResources.update else StringResources.close))
                    // The branch is decided at click time, but from the update captured at bind
                    // time.
                    updateButton.setOnClickListener {
                        if (update.isUpdateAvailable()) {
                            startUpdate(this@UpdateDialogFragment, update)
                        } else {
                            // With no update available, the click triggers a new update check
                            // rather than acting on the stale value.
                            updateButton.subscribeToUpdates(this@UpdateDialogFragment)
                        }
                    }
                    newVersionRow.setValue(update.versionName)
                    newVersionRow.setVisible(update.isUpdateAvailable())
                    releaseNotes.bindDescription(update.description)
                }
    }

    companion object {
        /**
         * The fragment takes no arguments; create ignores the bundle it is given.
         */
        val factory: BaseFragment.Factory = object : BaseFragment.Factory {

            override fun create(args: Bundle): UpdateDialogFragment {
                return UpdateDialogFragment()
            }
        }

        fun factory(): BaseFragment.Factory = factory

        /**
         * Errors become plain completion, and results without an available update are dropped
         * before reaching the main thread; only an emitted update marked force is launched.
         */
        private fun Button.subscribeToUpdates(fragment: UpdateDialogFragment) {
            UpdateDataRepository.instance
                    .requestUpdate(false)
                    .filter(UpdateData::isUpdateAvailable)
                    .onErrorComplete()
                    .observeOn(Schedulers.mainThread())
                    // Completes without a value when no update is available or the check failed
                    .doOnComplete {
                        fragment.showToast(getString3(StringResources.cannot_check_update_error))
                    }
                    .disposeObservableOnDetach(this) { update ->
                        if (update.force) startUpdate(fragment, update)
                    }
        }

        /**
         * The intent carries the update data and a flag to skip confirmation; requireContext
         * throws if the fragment is no longer attached.
         */
        private fun startUpdate(fragment: UpdateDialogFragment, update: UpdateData) {
            val intent = Intent("com.torrovo.intent.update.ACTION_UPDATE")
                    .putExtra("com.torrovo.intent.update.EXTRA_DATA", update)
                    .putExtra("com.torrovo.intent.update.EXTRA_SKIP_CONFIRMATION", true)
            startActivitySafely(intent, fragment.requireContext())
        }

        /**
         * Null or empty text hides and clears the view; otherwise the text is parsed as HTML in
         * legacy mode (flags 0), so "<b>Fixes</b>" shows in bold.
         */
        private fun TextView.bindDescription(text: String?) {
            var length = 0
            text?.let { length = it.length }
            setVisibleOrGone(length > 0)
            this.text = when {
                // The !! holds because length is above 0 only when text was non-null.
                length > 0 -> HtmlCompat.fromHtml(text!!, 0)
                else -> ""
            }
        }
    }
}
