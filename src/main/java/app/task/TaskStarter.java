package app.task;

public interface TaskStarter {

    /**
     * Builds a Cancellable for the given url that reports to callback.
     */
    Cancellable start(String url, Cancellable.Callback callback);
}
