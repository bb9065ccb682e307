/*
 * Shows the release notes of an available app update, downloads the update package into the cache
 * directory and hands it to the system installer. onViewCreated binds the views and then calls
 * onNavArgsSet, which reads the UpdateData and lets bindReleaseNotes either show the notes panel
 * or start the download at once. onInstallClicked checks that installing from unknown sources is
 * allowed, swaps the notes panel for the download panel and subscribes to the downloader, whose
 * events drive updateProgress, showError and onDownloadComplete. The downloadPending flag and the
 * retry button's visibility together decide whether back navigation is allowed and whether the
 * back hint is shown.
 */
package app.update

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import app.common.DeviceInfo
import app.common.FileSizeFormat
import app.downloader.Downloader
import app.ext.getApp
import app.ext.getAppString
import app.ext.getFormattedString
import app.ext.isVisible
import app.ext.setVisibleOrGone
import app.ext.startActivitySafely
import app.logging.LoggerFactory
import app.navigation2.FragmentFactory
import app.navigation2.NavFragment
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import com.selnolix.model.update.UpdateData
import com.selnolix.utils.downloading.DownloadingStatus
import handler.scheduler.Schedulers
import java.io.File
import resource.ids.LayoutIds
import resource.ids.StringIds
import resource.ids.ViewIds
import text.spans.DrawableSpanFactory
import toast.ToastPresenter
import tv.evrodor.kartinatv.update.UpdateNavArgs

class UpdateFragment : NavFragment() {

    companion object {
        val fragmentFactory = object : FragmentFactory() {
            override val fragmentClass = UpdateFragment::class
            override fun createFragment() = UpdateFragment()
        }

        private val logger = LoggerFactory.forTag("UpdateActivity")
    }

    private val screenName = "update"
    private val useFileProviderInstall = DeviceInfo.instance.sdkInt >= Build.VERSION_CODES.N
    /**
     * The per-app canRequestPackageInstalls permission exists from API 26; older systems use the
     * global INSTALL_NON_MARKET_APPS setting instead.
     */
    private val canRequestPackageInstalls = DeviceInfo.instance.sdkInt >= Build.VERSION_CODES.O
    private var backDisabled = false
    /**
     * Set from UpdateData.force; while true, back navigation is blocked unless the retry button is
     * showing.
     */
    private var downloadPending = false
    private val toaster by lazy { ToastPresenter(requireContext()) }
    private val packageManager by lazy { requireContext().packageManager }
    private val contentResolver by lazy { requireContext().contentResolver }
    /**
     * Starts out already disposed, so the dispose calls made before any download has started do
     * nothing.
     */
    private var subscription: Disposable = Disposables.disposed()

    private lateinit var rootLayout: ViewGroup
    private lateinit var releaseNotesParentLayout: ViewGroup
    private lateinit var releaseNotesTitle: TextView
    private lateinit var releaseNotesInfo: TextView
    private lateinit var releaseNotesDownloadButton: Button
    private lateinit var backNavigationHint: TextView
    private lateinit var downloadParentLayout: ViewGroup
    private lateinit var downloadTitle: TextView
    private lateinit var downloadProgress: ProgressBar
    private lateinit var downloadRetryButton: Button

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootLayout = view.findViewById(ViewIds.rootLayout)
        backNavigationHint = view.findViewById(ViewIds.backNavigationHint)
        val context = requireContext()
        val backNavigationHintText = DrawableSpanFactory.INSTANCE.buildSpannedText(StringIds.backNavigationHint, context)
        backNavigationHint.setText(backNavigationHintText, TextView.BufferType.SPANNABLE)

        releaseNotesParentLayout = view.findViewById(ViewIds.releaseNotesParentLayout)
        releaseNotesTitle = view.findViewById(ViewIds.releaseNotesTitle)
        releaseNotesInfo = view.findViewById(ViewIds.releaseNotesInfo)
        releaseNotesDownloadButton = view.findViewById(ViewIds.releaseNotesDownloadButton)
        downloadParentLayout = view.findViewById(ViewIds.downloadParentLayout)
        downloadTitle = view.findViewById(ViewIds.downloadTitle)
        downloadProgress = view.findViewById(ViewIds.downloadProgress)
        downloadRetryButton = view.findViewById(ViewIds.downloadRetryButton)

        onNavArgsSet()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds.updateFragment, container, false)
    }

    override fun isBackStackEnabled(): Boolean {
        return backDisabled
    }

    override fun getNavTag(): String {
        return screenName
    }

    override fun onNavArgsSet() {
        // A new fragment gets its args before it has a view; onViewCreated applies them then.
        if (!::backNavigationHint.isInitialized) return
        // New arguments cancel any download that is still running for the previous arguments.
        subscription.dispose()
        val navArgs = arguments?.getParcelable<UpdateNavArgs>("arguments")
        if (navArgs == null) {
            updateNavigationState()
            return
        }
        val updateData = navArgs.data
        // A forced update marks the download as pending, which hides the back hint and blocks back
        // until an error shows the retry button.
        setDownloadPending(updateData.force)
        val skipConfirmation = navArgs.skipConfirmation
        // The listener captures this UpdateData, so each later call to onNavArgsSet replaces it
        // with the new update.
        releaseNotesDownloadButton.setOnClickListener { onInstallClicked(updateData, it) }
        downloadRetryButton.setOnClickListener { onRetryClicked(it) }
        bindReleaseNotes(updateData, skipConfirmation)
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription.dispose()
    }

    override fun onBackPressed(): Boolean {
        // Returns true exactly when isNavigationAllowed is false, so the press is consumed while a
        // forced download is running.
        return !(isNavigationAllowed())
    }

    override fun onInactive() {
        super.onInactive()
        subscription.dispose()
    }

    private fun bindReleaseNotes(updateData: UpdateData, skipConfirmation: Boolean) {
        releaseNotesTitle.setText(getFormattedString(StringIds.releaseNotesTitle, updateData.versionName, updateData.releaseDate))
        releaseNotesInfo.setText(HtmlCompat.fromHtml(updateData.releaseNotes, 0))

        // Skips the notes screen and starts the download when installs are already permitted and
        // either skipConfirmation or force is set. For example, on API 26 with the permission
        // granted, force false and skipConfirmation true, performClick runs onInstallClicked and
        // the download begins.
        when {
            canRequestPackageInstalls && packageManager.canRequestPackageInstalls() &&
                    (skipConfirmation || updateData.force) -> releaseNotesDownloadButton.performClick()

            !canRequestPackageInstalls &&
                    Settings.Secure.getInt(contentResolver, Settings.Secure.INSTALL_NON_MARKET_APPS) != 0 &&
                    (skipConfirmation || updateData.force) -> releaseNotesDownloadButton.performClick()

            else -> {
                // Animates the switch between the two panels.
                TransitionManager.beginDelayedTransition(rootLayout)
                releaseNotesParentLayout.visibility = View.VISIBLE
                downloadParentLayout.visibility = View.GONE
            }
        }
    }

    private fun onInstallClicked(updateData: UpdateData, @Suppress("UNUSED_PARAMETER") view: View) {
        // On API 26 and above the first branch is always taken, so the INSTALL_NON_MARKET_APPS
        // check runs only on older systems. A granted permission falls out of the when and goes on
        // to start the download.
        when {
            canRequestPackageInstalls -> {
                if (!packageManager.canRequestPackageInstalls()) {
                    toaster.showMessageRes(StringIds.allowUnknownAppsHint, ToastPresenter.ToastLength.Long)
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        .setData(Uri.parse("package:" + DeviceInfo.instance.packageName))
                    intent.startActivitySafely(requireContext())
                    return
                }
            }

            Settings.Secure.getInt(contentResolver, Settings.Secure.INSTALL_NON_MARKET_APPS) == 0 -> {
                toaster.showMessageRes(StringIds.unknownSourcesHint, ToastPresenter.ToastLength.Long)
                val intent = Intent(Settings.ACTION_SECURITY_SETTINGS)
                intent.startActivitySafely(requireContext())
                // The user must come back and press the button again after changing the setting;
                // nothing is retried automatically.
                return
            }
        }

        TransitionManager.beginDelayedTransition(rootLayout)
        downloadParentLayout.visibility = View.VISIBLE
        releaseNotesParentLayout.visibility = View.GONE
        startDownload(updateData)
    }

    /**
     * Retry does not restart the download directly. It returns to the release notes panel and
     * focuses the download button, and it shows the progress bar again because showError hid it.
     */
    private fun onRetryClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        TransitionManager.beginDelayedTransition(rootLayout)
        setRetryVisible(false)
        downloadProgress.visibility = View.VISIBLE
        downloadParentLayout.visibility = View.GONE
        releaseNotesParentLayout.visibility = View.VISIBLE
        releaseNotesDownloadButton.requestFocus()
    }

    private fun setDownloadPending(isPending: Boolean) {
        this.downloadPending = isPending
        updateBackHint()
    }

    /**
     * updateBackHint is called after the visibility change because isNavigationAllowed reads this
     * button's visibility.
     */
    private fun setRetryVisible(isVisible: Boolean) {
        downloadRetryButton.visibility = if (isVisible) View.VISIBLE else View.GONE
        updateBackHint()
    }

    private fun isNavigationAllowed(): Boolean {
        // Example: with force true, a running download and retry hidden, the result is false.
        // After an error makes retry visible, it becomes true.
        return !downloadPending || isVisible(downloadRetryButton)
    }

    private fun startDownload(updateData: UpdateData) {
        // Uses a fixed name in the cache directory, so each download writes to the same file.
        val file = File(getApp().cacheDir, "update.apk")

        val progress = Downloader.instance.download(listOf(updateData.downloadUrl), file.absolutePath, 200L, false)
        // The three callbacks handle progress events, a failure and successful completion, in that
        // order.
        subscription = progress.observeOn(Schedulers.immediate).subscribe(
                { updateProgress(it) },
                { throwable -> showError(throwable) },
                { onDownloadComplete(file) })
    }

    private fun updateProgress(status: DownloadingStatus) {
        downloadProgress.progress = status.progress
        // Shows "downloaded of total" sizes only when the total is known; otherwise it shows a
        // plain downloading text.
        downloadTitle.setText(if (status.sizeKnown) {
            getFormattedString(StringIds.downloadProgress, FileSizeFormat.formatBytes(status.downloadedBytes), FileSizeFormat.formatBytes(status.totalBytes))
        } else {
            getAppString(StringIds.downloading)
        })
    }

    private fun showError(throwable: Throwable) {
        downloadTitle.setText(getAppString(StringIds.downloadError))
        downloadProgress.visibility = View.GONE
        setRetryVisible(true)
        downloadRetryButton.requestFocus()
    }

    private fun onDownloadComplete(updateFile: File) {
        // Sets the bar to 100 explicitly, since the last progress event may have reported less.
        downloadProgress.progress = 100
        downloadTitle.setText(getAppString(StringIds.downloadComplete))
        launchInstaller(updateFile)
    }


    private fun launchInstaller(file: File) {
        try {
            val intent = if (useFileProviderInstall) {
                // The authority is the package name plus ".provider" and must match a FileProvider
                // declared in the manifest, or getUriForFile throws.
                val fileUri = FileProvider.getUriForFile(getApp(), DeviceInfo.instance.packageName + ".provider", file)
                // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI.
                Intent(Intent.ACTION_INSTALL_PACKAGE)
                    .setData(fileUri)
                    .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.startActivitySafely(requireContext())
            updateNavigationState()

        } catch (e: Exception) {
            // A failure such as getUriForFile rejecting the file path shows the install error with
            // the retry button, which also allows back navigation again.
            logger.errorWith(e, "Updating error")
            downloadTitle.setText(getAppString(StringIds.installError))
            downloadProgress.visibility = View.GONE
            setRetryVisible(true)
            downloadRetryButton.requestFocus()
        }

    }

    /**
     * The back hint is visible exactly when back navigation is currently allowed.
     */
    private fun updateBackHint() {
        setVisibleOrGone(backNavigationHint, isNavigationAllowed())
    }
}
