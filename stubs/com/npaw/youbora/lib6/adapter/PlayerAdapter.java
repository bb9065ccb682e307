/*
 * Stand-in for the video-analytics SDK's player adapter base (NPAW Youbora lib6, see
 * plugin.Options): it only holds the player it reports on.
 */
package com.npaw.youbora.lib6.adapter;

public class PlayerAdapter<PlayerT> {
    private final PlayerT player;

    public PlayerAdapter(PlayerT player) {
        this.player = player;
    }
}
