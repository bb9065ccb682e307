package exo.ui;

/**
 * The player screen's overlays that its player view asks for: the EPG overlay and the short info
 * line (seek and channel-switch text), hidden after a delay.
 */
public interface InfoOverlayListener {
    void showEpgOverlay();

    void showInfo(String text);

    void showChannelSwitchInfo(String prevChannel, String nextChannel);

    void scheduleInfoHide(long delay);
}
