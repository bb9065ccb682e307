package tv.evrodor.kartinatv.player.state;

/** The player state after the player was closed; byUser tells whether the user closed it. */
public final class PlayerClosedState {
    private final boolean byUser;

    public PlayerClosedState(boolean byUser) {
        this.byUser = byUser;
    }

    public boolean isByUser() {
        return byUser;
    }
}
