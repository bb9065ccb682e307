/*
 * Shows a release-notes screen that starts on a loading view. It then flips to page 0, or to page
 * 1 with an image fetched from the middleware address when the resolved country code is China's. A
 * back control navigates back and takes focus once the fragment reports itself active.
 */
package app.releasenotes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper
import app.base.BaseFragment
import app.config.MiddlewareAddress
import app.bridge.SystemCommandBridge
import app.ext.setVisibleOrGone
import app.image.ImageLoader
import app.resources.IdResources
import app.resources.LayoutResources
import app.rx2.disposeObservableOnDetach
import app.rx2.disposeSingleOnDetach
import com.selnolix.widgets.FrameUtilsLayout
import handler.scheduler.Schedulers
import image.crop.ScaleMode
import java.util.Locale

class ReleaseNotesFragment : BaseFragment() {

    companion object {

        fun create(): ReleaseNotesFragment {
            return ReleaseNotesFragment()
        }
    }

    private lateinit var loadingView: View
    private lateinit var flipper: ViewFlipper
    private lateinit var dynamicContentImageView: ImageView

    private fun requestLoad() {
        // This runs only for page 1, so the image is requested only when it will be displayed.
        val url = MiddlewareAddress.value + "/android/release-notes-cn.png"
        ImageLoader.createRequestForUrl(url)
            .setScaleTypeForAll(ScaleMode.CenterCrop)
            .intoView(dynamicContentImageView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutResources.releaseNotesFragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the image loader's hold on the image view once the fragment's view is
        // destroyed.
        ImageLoader.clearView(dynamicContentImageView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val stub = view.findViewById<FrameUtilsLayout>(IdResources.backButton)

        stub.setOnClickListener { onRetryClick(it) }

        // Only true values pass the filter, so focus moves to the back control when the fragment
        // becomes active.
        activeObservable
            .filter { isActive -> isActive }
            .observeOn(Schedulers.immediate)
            .disposeSingleOnDetach(stub) {
                stub.requestFocus()
            }

        loadingView = view.findViewById(IdResources.loadingView)
        flipper = view.findViewById(IdResources.flipper)
        dynamicContentImageView = view.findViewById(IdResources.dynamicContentImageView)

        // Page 1 with the release notes image is only shown for China; everyone else gets page 0.
        SystemCommandBridge.INSTANCE.resolveCountryCode()
            .map { countryCode ->
                countryCode.equals(Locale.CHINA.country, true)
            }
            .toObservable()
            .defaultIfEmpty(false)
            .observeOn(Schedulers.immediate)
            .disposeObservableOnDetach(view) {
                // An empty country-code result becomes false through defaultIfEmpty and falls to
                // page 0. The comparison ignores case, so "cn" still counts as China.
                if (!it) {
                    showPage(0)
                }

                else {
                    showPage(1)
                    requestLoad()
                }
            }
    }

    private fun onRetryClick(v: View) {
        navigateBack()
    }

    private fun showPage(index: Int) {
        // Hides the loading view before revealing the flipper, with the chosen child already
        // selected.
        setVisibleOrGone(loadingView, false)
        flipper.displayedChild = index
        setVisibleOrGone(flipper, true)
    }
}
