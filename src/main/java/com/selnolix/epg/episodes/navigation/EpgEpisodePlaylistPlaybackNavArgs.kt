/*
 * Carries the arguments for starting playback of an EPG episode playlist and flattens them into a
 * Parcel so they can be passed between Android components; writeToParcel and the CREATOR must
 * handle the same fields in the same order.
 */
package com.selnolix.epg.episodes.navigation

import android.os.Parcel
import android.os.Parcelable
import app.epg12.EpgListKind
import com.selnolix.epg.episodes.EpgEpisodePlaylist
import com.selnolix.model.playback.PlaybackEntryPoint
import com.torrovo.navigation.playback.PlaybackNavArgs

class EpgEpisodePlaylistPlaybackNavArgs(
  val entryPoint: PlaybackEntryPoint = PlaybackEntryPoint.Null,
  val playlist: EpgEpisodePlaylist,
  val adsCounter: Int = -1,
  val adsDelay: Long = -1L,
  val showEpg: Boolean = false,
  val contentType: EpgListKind,
) : PlaybackNavArgs.Epg() {
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Field order here is the wire format: createFromParcel reads the entry point, playlist, ads
   * counter, ads delay, flag and kind in exactly this sequence.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeParcelable(entryPoint, flags)
    playlist.writeToParcel(parcel, flags)
    parcel.writeInt(adsCounter)
    parcel.writeLong(adsDelay)
    parcel.writeInt(if (showEpg) 1 else 0)
    // The enum is stored by name, so renaming an EpgListKind constant makes valueOf throw when the
    // args are restored.
    parcel.writeString(contentType.name)
  }

  companion object CREATOR : Parcelable.Creator<EpgEpisodePlaylistPlaybackNavArgs> {
    override fun createFromParcel(parcel: Parcel): EpgEpisodePlaylistPlaybackNavArgs {
      return EpgEpisodePlaylistPlaybackNavArgs(
        entryPoint = parcel.readParcelable<PlaybackEntryPoint>(EpgEpisodePlaylistPlaybackNavArgs::class.java.classLoader)!!,
        playlist = EpgEpisodePlaylist.CREATOR.createFromParcel(parcel),
        adsCounter = parcel.readInt(),
        adsDelay = parcel.readLong(),
        showEpg = parcel.readInt() != 0,
        contentType = EpgListKind.valueOf(parcel.readString()!!),
      )
    }

    override fun newArray(size: Int): Array<EpgEpisodePlaylistPlaybackNavArgs?> {
      return arrayOfNulls(size)
    }
  }

}
