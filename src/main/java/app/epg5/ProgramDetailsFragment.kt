/*
 * Shows the details screen for the program now playing: program info, a darkened background image,
 * rating badges and a vertical stripe of items. The host supplies a Callback through create, and
 * onCreate passes its main model and a weak reference to this fragment to a view model scoped to
 * the fragment. onViewCreated then subscribes to the model's playback source and to the view
 * model's epg flow, binding each subscription to the view, and redraws on every new value. Dismiss
 * requests that come back through the view model are forwarded to the host callback.
 */
package app.epg5

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import tv.torrovo.mobile.R
import app.epg.model.ObroBexInfo
import app.epg.playback.ObroBexBase
import app.ext.getApp
import app.image.ImageLoader
import image.crop.ScaleMode
import app.image.target.ImageViewTarget
import app.image.effects.TintedImageTarget
import app.image.effects.tinted
import app.rx2.disposeSingleOnDetach
import app.stripe.scroll.EnsureVisibleScroller
import com.selnolix.epg.widget.EpgInfoView
import com.selnolix.model.common.Rating
import com.selnolix.utils.CompositeImageRef
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeView
import com.selnolix.widget.RatingView
import handler.scheduler.Schedulers
import java.lang.ref.WeakReference

class ProgramDetailsFragment : BaseFragment(),
    PlaybackMenuViewModel.MenuDismissListener {
  
  companion object Factory {
    
    /**
     * This is the only place callback gets set; an instance built any other way fails in onCreate,
     * which reads the lateinit property.
     */
    fun create(callback: Callback): ProgramDetailsFragment {
      val fragment = ProgramDetailsFragment()
      fragment.callback = callback
      return fragment
    }
  }
  
  interface Callback {
    
    fun dismiss()
    
    fun getMainModel(): ObroBexBase
  }
  
  private lateinit var callback: Callback
  
  /**
   * Created on first access and scoped to this fragment through ViewModelProvider(this).
   */
  private val viewModel: PlaybackMenuViewModel by lazy {
    ViewModelProvider(this).get(PlaybackMenuViewModel::class.java)
  }
  
  private val stripeAdapter = StripeAdapter()
  
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The weak reference keeps the view model from holding the fragment alive; both fields must be
    // set here because onViewCreated reads mainModel.
    viewModel.callbackRef = WeakReference(this)
    viewModel.mainModel = callback.getMainModel()
  }
  
  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_epg_info, container, false)
  }
  
  /**
   * Dismiss request arriving from the view model, passed straight on to the host.
   */
  override fun dismiss() {
    callback.dismiss()
  }
  
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    
    val epgProgramInfo = view.findViewById<EpgInfoView>(R.id.epg_program_info)
    
    val background = view.findViewById<ImageView>(R.id.background)
    // Background image is darkened with a grey multiply tint
    val backgroundTarget = ImageViewTarget(background).tinted(0xFF555555.toInt(), PorterDuff.Mode.MULTIPLY)
    
    val icons = view.findViewById<ViewGroup>(R.id.icons)
    
    // distinctUntilChanged skips repeated equal states, so the info view, background and rating
    // badges are redrawn only when the playback state actually changes.
    viewModel.mainModel.playbackSource.distinctUntilChanged().observeOn(Schedulers.immediate())
        .disposeSingleOnDetach(view) { state ->
          val data = state.data
          
          with(epgProgramInfo) {
            epgData = data
          }
          
          loadBackground(backgroundTarget, data)
          
          // filterIsInstance keeps only Rating entries, so entries of any other type get no badge.
          icons.addRatingViews(data.epg.ratings.filterIsInstance<Rating>())
        }
    
    val epgProgram = view.findViewById<StripeView>(R.id.epg_program)
    with(epgProgram) {
      scrollStrategy = EnsureVisibleScroller.INSTANCE
      orientation = FocusDirection.VerticalDirection.DEFAULT
      adapter = stripeAdapter
    }
    
    // Each emission of the epg flow replaces the stripe's whole item list.
    viewModel.epgFlow.observeOn(Schedulers.immediate()).disposeSingleOnDetach(view) {
      stripeAdapter.setItems(it as List<*>, false, false)
    }
  }
  
  private fun ViewGroup.addRatingViews(ratings: List<Rating>) {
    // Clearing first keeps badges from piling up when a new playback state arrives; an empty list
    // leaves the row empty.
    removeAllViews()
    for (rating in ratings) {
      val ratingView = RatingView.create(getApp(), null)
      ratingView.setRating(rating)
      addView(ratingView)
    }
  }
  
  // Prefers the program's own images and falls back to the channel's
  private fun loadBackground(target: TintedImageTarget, data: ObroBexInfo) {
    // Example: a program with an id, no big thumbnail but a thumbnail set uses that thumbnail as
    // background, while the preview walks the fallback thumbnails down to the channel's background
    // preview; without an id, only channel images are used.
    val ref = if (data.epg.hasId()) {
      var background = data.epg.thumbnailBig
      if (background.isNullOrEmpty()) background = data.epg.thumbnail
      if (background.isNullOrEmpty()) background = data.channel.background
      var preview = data.epg.thumbnailBigFallback
      if (preview.isNullOrEmpty()) preview = data.epg.thumbnailFallback
      if (preview.isNullOrEmpty()) preview = data.channel.backgroundPreview
      CompositeImageRef.createFromUrl(background ?: "", preview ?: "")
    } else {
      CompositeImageRef.createFromUrl(data.channel.background, data.channel.backgroundPreview)
    }
    // The same drawable shows while loading and when loading fails, and center-crop fills the
    // view.
    ImageLoader.load(ref)
        .scaleMode(ScaleMode.CenterCrop)
        .placeholder(R.drawable.epg_background)
        .error(R.drawable.epg_background)
        .into(target)
  }
  
}
