package tv.evrodor.kartinatv.player.view;

import com.google.android.exoplayer2.SimpleExoPlayer;

/** Seeks the player by an amount in milliseconds (negative: back). */
public interface SeekController {
    void seek(SimpleExoPlayer player, long amountMs);
}
