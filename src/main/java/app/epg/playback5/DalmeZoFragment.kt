/*
 * Shows playback for one channel through an ObroBexPresenter, which gets a weak reference back to
 * this fragment. onCreate gives the presenter the channel id and any launch error, then routes its
 * streams to the player controller and to dialogs. onViewCreated binds a GIF placeholder, a
 * channel-name label and an error container to the presenter's seek, playback and content-state
 * streams. The channel id is saved in onSaveInstanceState so a recreated fragment restores it.
 * newInstance writes the arguments that onCreate reads.
 */
package app.epg.playback5

import io.reactivex.Observable
import accident.view.AccidentType
import accident.view.AccidentUtils
import accident.view.AccidentViewBinder
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.epg.model.ObroBexInfo
import app.epg.playback.ObroBexPresenter
import app.epg.playback.ObroBexPresenter.AvailabilityState
import app.epg.playback.ObroBexPresenter.PlaybackView
import app.epg12.EpgListKind
import app.ext.putEnum
import app.ext.setVisibleOrGone
import app.ext.updateArguments
import app.resources.ids.ResIdsQuaternary
import app.resources.ids.ResIdsQuinary
import app.resources.ids.ResIdsSecondary
import app.resources.ids.ResIdsTertiary
import app.rx2.disposeSingleOnDetachDefaults
import app.rx2.subscribeSingleUntilDestroyed
import com.bumptech.glide.Glide
import com.selnolix.model.playback.PlaybackEntryPoint
import app.format.BasePlaybackFragment
import handler.scheduler.Schedulers
import java.lang.ref.WeakReference
import toast.ToastPresenter.ToastLength

class DalmeZoFragment : BasePlaybackFragment<PlaybackView, ObroBexPresenter>(),
    PlaybackView {
    override val layoutId = ResIdsTertiary.dalmeZo
    override val viewModelClass = ObroBexPresenter::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.setViewRef(WeakReference(this@DalmeZoFragment))

        // Only a fresh start reads the error and channel from the arguments; after recreation the
        // channel comes from the saved bundle and the launch error is not handled again.
        when (savedInstanceState) {
            null -> presenter.run {
                handleErrorType(AccidentType.Companion.fromId(arguments?.getString("external_error") ?: ""))
                setChannelId(arguments?.getString("channel_id") ?: "")
            }
            else -> presenter.setChannelId(savedInstanceState.getString("channel_id") ?: "")
        }
        presenter.epgStream.observeOn(Schedulers.immediate)
            .subscribeSingleUntilDestroyed(this) { playerController.setAdsConfig(it) }
        // doOnDispose sits before the subscription, so disposing it loads an empty URL into the
        // player.
        presenter.epgRefStream.doOnDispose { playerController.loadUrl("") }.observeOn(Schedulers.immediate)
            .subscribeSingleUntilDestroyed(this) { playerController.loadUrl(it) }
        presenter.playbackStateObservable.observeOn(Schedulers.immediate)
            .subscribeSingleUntilDestroyed(this) { state ->
                val dialog = AccidentUtils.instance.createDialog(
                    requireContext(), state, presenter
                )
                // Each emitted playback state builds and shows a new dialog.
                showDialog(dialog)
            }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the presenter's current channel, which may differ from the launch argument, under
        // the key onCreate reads back.
        outState.putString("channel_id", presenter.currentChannelId())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(ResIdsSecondary.audioPlaybackPlaceholder).apply {
            presenter.seekStream.observeOn(Schedulers.immediate).disposeSingleOnDetachDefaults(this) { visible ->
                if (visible && !isActivated) {
                    isActivated = true
                    Glide.with(requireContext()).asGif().load(ResIdsQuaternary.audioPlaybackAnimation).into(this)
                }
                setVisibleOrGone(visible)
            }
        }

        view.findViewById<TextView>(ResIdsSecondary.audioEpgInfo).apply {
            // combineLatest emits only once both streams have emitted, then again on each change
            // of either.
            Observable.combineLatest(presenter.seekStream, presenter.playbackStream, ::combine)
                .observeOn(Schedulers.immediate)
                .disposeSingleOnDetachDefaults(this) { (seek, playback) ->
                    setVisibleOrGone(seek && playback.isPlayable())
                    text = playback.channel.name
                }
        }

        view.findViewById<ViewGroup>(ResIdsSecondary.accidentContainer).apply {
            AccidentViewBinder.instance.bind(this, presenter.contentStateStream, presenter)
        }
    }

    override fun onAvailabilityChanged(availability: AvailabilityState) {
        // Only these two states show a toast; any other state returns before showing anything.
        val msg = when (availability) {
            AvailabilityState.UnavailableContentType -> ResIdsQuinary.unavailableContentType
            AvailabilityState.UnavailableNoArchive -> ResIdsQuinary.unavailableNoArchive
            else -> return
        }
        toastPresenter.showMessageRes(msg, ToastLength.Long)
    }

    companion object {
        fun newInstance(
            entryPoint: PlaybackEntryPoint, channelId: String, error: AccidentType = AccidentType.Null,
            adsCount: Int = -1, adsDelay: Long = -1, showEpg: Boolean = false,
            contentType: EpgListKind? = null
        ) = DalmeZoFragment().updateArguments {
            putParcelable("entry_point", entryPoint)
            putString("channel_id", channelId)
            putString("external_error", error.id)
            putInt("ads_counter", adsCount)
            putLong("ads_delay", adsDelay)
            // An empty channelId forces this flag on, e.g. showEpg false with channelId "" stores
            // true.
            putBoolean("show_epg_info", showEpg || channelId.isEmpty())
            // When contentType is null the key is left out rather than stored.
            if (contentType != null) putEnum("content_type", contentType)
        }

    }
}

/**
 * Pairs the two values so the subscriber can destructure them as (seek, playback).
 */
private fun combine(seek: Boolean, playback: ObroBexInfo) = seek to playback
