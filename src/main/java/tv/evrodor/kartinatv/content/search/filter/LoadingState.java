package tv.evrodor.kartinatv.content.search.filter;

/** Whether the searches of every selected content type have ended (false while any still runs). */
public final class LoadingState {
    private final boolean finished;

    public LoadingState(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }
}
