/*
 * Plays video on either the base class's SurfaceView or a TextureView, chosen by a preference read
 * when the view is created. In texture mode onCreateView removes the base surface and inserts an
 * inflated TextureView behind the other children. Its listener forwards every SurfaceTexture event
 * to whatever setSurfaceHolderCallback registered and keeps mState in step. onVideoSizeChanged
 * fits whichever view surfaceCanvas holds to the video's aspect ratio inside the fragment's view.
 * onDestroyView resets surfaceCanvas and mState.
 */
package androidx.leanback.app

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import tv.torrovo.mobile.R
import tv.evrodor.helpers.PrefHelper

abstract class VideoTVFragment : VideoSupportFragment() {
    /**
     * Set only by setSurfaceHolderCallback; while null, texture events still update mState but
     * reach no one.
     */
    private var textureListener: TextureView.SurfaceTextureListener? = null

    /**
     * The SurfaceView or TextureView that video is drawn on; null before onCreateView and after
     * onDestroyView.
     */
    var surfaceCanvas: View? = null
        private set

    /**
     * Read from preferences on every access, so it reflects the current setting rather than the
     * one used to build the view.
     */
    private val isTexture: Boolean
        get() = PrefHelper.getBoolean(R.string.texture_key)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        backgroundType = if (PrefHelper.getBoolean(R.string.shadow_key)) PlaybackSupportFragment.BG_DARK
                else PlaybackSupportFragment.BG_LIGHT
        if (!isTexture) {
            surfaceCanvas = mVideoSurface
            return root
        }

        // The base SurfaceView and its callback are cleared, so from here on the TextureView
        // listener below is what updates mState.
        root.removeView(mVideoSurface)
        mVideoSurface = null
        mMediaPlaybackCallback = null
        surfaceCanvas = LayoutInflater.from(context).inflate(
                R.layout.lb_video_texture_surface, root, false)
        (surfaceCanvas as TextureView).surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                textureListener?.onSurfaceTextureAvailable(surface, width, height)
                mState = VideoSupportFragment.SURFACE_CREATED
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                textureListener?.onSurfaceTextureSizeChanged(surface, width, height)
            }

            // Returning true lets the TextureView release the SurfaceTexture itself once this
            // returns.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                textureListener?.onSurfaceTextureDestroyed(surface)
                mState = VideoSupportFragment.SURFACE_NOT_CREATED
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                textureListener?.onSurfaceTextureUpdated(surface)
            }
        }

        // Index 0 draws the TextureView first, beneath the playback controls in the same root.
        root.addView(surfaceCanvas, 0)
        return root
    }

    /**
     * When the surface already exists (mState is SURFACE_CREATED), a new callback gets the
     * created or available event immediately because that event has already passed. In texture
     * mode the callback must also implement SurfaceTextureListener, and it is given a size of 0 x 0.
     */
    override fun setSurfaceHolderCallback(holderCallback: SurfaceHolder.Callback?) {
        // When onCreateView has not run yet (surfaceCanvas null), the preference decides the mode;
        // the cast requires the callback to implement SurfaceTextureListener in texture mode.
        if (surfaceCanvas is TextureView || (surfaceCanvas == null && isTexture)) {
            textureListener = holderCallback as TextureView.SurfaceTextureListener?
            if (holderCallback != null && mState == VideoSupportFragment.SURFACE_CREATED)
                textureListener?.onSurfaceTextureAvailable(
                        (surfaceCanvas as TextureView).surfaceTexture, 0, 0)
        }
        else {
            mMediaPlaybackCallback = holderCallback
            if (holderCallback != null && mState == VideoSupportFragment.SURFACE_CREATED)
                holderCallback.surfaceCreated((surfaceCanvas as SurfaceView).holder)
        }
    }

    override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {
        // A zero dimension would divide by zero below, so the layout is left unchanged.
        if (videoWidth == 0 || videoHeight == 0)
            return
        val viewWidth  = view!!.width
        val viewHeight = view!!.height
        val layoutParams = surfaceCanvas!!.layoutParams

        // Cross-multiplying compares aspect ratios without floating point; e.g. view 1920x1080 and
        // video 640x480 give 921600 > 691200, so height 1080 and width 640*1080/480 = 1440.
        if (viewWidth * videoHeight > videoWidth * viewHeight) {
            layoutParams.height = viewHeight
            layoutParams.width = videoWidth * viewHeight / videoHeight
        }
        else {
            layoutParams.width = viewWidth
            layoutParams.height = viewWidth * videoHeight / videoWidth
        }
        surfaceCanvas!!.layoutParams = layoutParams
    }

    /**
     * Repeated calls with the same value do nothing; otherwise the first row is selected and the
     * overlay shown or hidden, then every row above position 0 is hidden while seeking.
     */
    override fun setSeekMode(inSeek: Boolean) {
        if (mInSeek == inSeek)
            return

        mInSeek = inSeek
        verticalGridView!!.selectedPosition = 0
        if (inSeek) {
            super.showControlsOverlay(true)
        } else {
            super.hideControlsOverlay(false)
        }

        // Only currently attached children are visited, so rows bound later keep their default
        // visibility.
        for (i in 0 until verticalGridView!!.childCount) {
            val view: View = verticalGridView!!.getChildAt(i)
            if (verticalGridView!!.getChildAdapterPosition(view) > 0) {
                view.visibility = if (mInSeek) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    override fun onDestroyView() {
        // With surfaceCanvas null, a later setSurfaceHolderCallback falls back to the preference
        // and, with mState reset, replays no creation event for a surface that is gone.
        surfaceCanvas = null
        mState = VideoSupportFragment.SURFACE_NOT_CREATED
        super.onDestroyView()
    }

    /**
     * Empty defaults for subclasses to override; onPlayCompleted alone must be implemented.
     */
    open fun showInfoText(position: Long) {}

    abstract fun onPlayCompleted()

    open fun onDpad(isDown: Boolean) {}

    open fun nextResizeMode() {}

}
