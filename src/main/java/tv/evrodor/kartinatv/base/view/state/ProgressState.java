package tv.evrodor.kartinatv.base.view.state;

/** Whether a screen shows its progress (a load it waits for is running). */
public final class ProgressState {
    private final boolean shown;

    public ProgressState(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }
}
