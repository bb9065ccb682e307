/*
 * Sets a playback builder's start position from the resolved playback_resume_timeout config value.
 */
package app.playback.resume

import app.config.longConfig
import app.inject.Injectable
import com.selnolix.model.playback.PlaybackDataBuilder

class PlaybackResumer : Injectable() {
  /**
   * Read through longConfig with -1 as its second argument.
   */
  private val playbackResumeTimeout by longConfig("playback_resume_timeout", -1)

  suspend fun resumePlayback(dest: PlaybackDataBuilder) {
    dest.startPosition = playbackResumeTimeout.resolve()
  }
}
