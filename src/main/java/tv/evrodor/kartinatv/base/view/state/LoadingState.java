package tv.evrodor.kartinatv.base.view.state;

/** Whether a screen's data is being loaded. */
public final class LoadingState {
    private final boolean loading;

    public LoadingState(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
