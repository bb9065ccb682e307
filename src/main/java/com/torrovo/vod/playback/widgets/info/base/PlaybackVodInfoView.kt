/*
 * Shows a VOD asset's title, service icon and detail rows in an inflated layout, and manages its
 * own visibility. Setting data rebinds the views. If the asset is new, has an id and show is
 * false, the view is made visible for three seconds and then hidden. Setting show fixes the
 * visibility and cancels that timer. Changes to this view's own visibility are pushed into a
 * BehaviorSubject, which is exposed as visibilityChangedObservable.
 */
package com.torrovo.vod.playback.widgets.info.base

import io.reactivex.Maybe
import io.reactivex.Observable
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.asset2.hasId
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import com.selnolix.model.vod.VodAsset
import image.crop.ScaleMode
import app.details.AssetDetailsProvider
import app.details.DetailRow
import app.details.DetailsLevel
import app.details.DrawableAttribute
import detailview.DetailRowView
import app.ext.dpToPx
import app.ext.isVisible
import app.ext.setVisibleOrInvisible
import app.image.ImageLoader
import tv.torrovo.mobile.R
import handler.scheduler.AppSchedulers
import app.transform.RoundedCornersTransform
import app.vod.cache.VodInfoMapper
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class PlaybackVodInfoView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val infoView: TextView
    private val posterView: ImageView
    private val detailsContainer: LinearLayout

    /**
     * updateData runs only when the new asset differs by equals, so assigning the same asset again
     * rebinds nothing and does not restart the timer.
     */
    var data: VodAsset = VodAsset.EMPTY
        set(value) {
            if (field != value) {
                field = value
                updateData(value)
            }
        }

    private var showing = false

    /**
     * Показывать всегда.
     */
    var show: Boolean
        get() = showing
        set(value) {
            if (showing != value) {
                showing = value

                // The pending timer is cancelled so its success step cannot later hide the view
                // against the visibility just set.
                subscription.dispose()

                setVisibleOrInvisible(value)
            }
        }

    val visibilityChangedObservable: Observable<Boolean>
        get() = visibilitySubject!!

    /**
     * This is the last asset that started the timed reveal. updateData compares against it, so the
     * same asset arriving again does not make the view appear again.
     */
    private var loadedData: VodAsset? = null

    private var subscription: Disposable = Disposables.disposed()

    init {
        inflate(context, R.layout.playback_vod_info_view, this)

        posterView = findViewById(R.id.poster_view)
        infoView = findViewById(R.id.info_view)
        detailsContainer = findViewById(R.id.details_container)
    }

    // Может быть ещё не создан: onVisibilityChanged вызывается уже из конструктора родителя.
    private val visibilitySubject: BehaviorSubject<Boolean>? = BehaviorSubject.createDefault(isVisible)

    private fun renderDetails(details: List<DetailRow>) {
        // Old rows are cleared first, so each bind replaces the list instead of adding to it.
        detailsContainer.removeAllViews()

        details.forEach { detail ->
            val detailView = DetailRowView(context, null)

            detailView.text = detail.text

            if (detail is DrawableAttribute) {
                detailView.setDrawable(detail.drawable, detail.tintList)
            }

            detailsContainer.addView(detailView)
        }
    }

    private fun bindData(data: VodAsset) {
        // An asset without an id changes nothing, so the views keep whatever was bound before.
        if (!data.hasId()) {
            return
        }

        infoView.text = AssetDetailsProvider.INSTANCE.getTitle(data, null, DetailsLevel.Full)

        val serviceInfo = VodInfoMapper.getVodServiceInfo(data.serviceTag)

        ImageLoader.createCompositeRequest(serviceInfo.icon)
            .scaleMode(ScaleMode.CenterCrop)
            .transform(RoundedCornersTransform(2.dpToPx))
            .into(posterView)

        renderDetails(AssetDetailsProvider.INSTANCE.getDetailRows(data, null, DetailsLevel.Full))
    }

    private fun updateData(data: VodAsset) {
        bindData(data)

        // The previous timer is always cancelled first, so a new asset restarts the three-second
        // window instead of being hidden early by the old timer.
        subscription.dispose()

        if (data.hasId() && data != loadedData) {
            loadedData = data

            if (!showing) {
                // On subscribe the view is shown at once, and it is hidden when the three-second
                // timer succeeds.
                subscription = Maybe.timer(3, TimeUnit.SECONDS, AppSchedulers.immediate)
                    .doOnSubscribe { setVisibleOrInvisible(true) }
                    .doOnSuccess { setVisibleOrInvisible(false) }
                    .subscribe()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Disposing here stops a running timer from changing the visibility of a detached view.
        subscription.dispose()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // This callback also fires for ancestors' visibility changes, and only this view's own
        // changes are forwarded.
        if (changedView == this) {
            visibilitySubject?.onNext(visibility == VISIBLE)
        }
    }
}
