package app.task;

public interface TaskStarter {

    /**
     * Builds a Cancellable for the given string that reports to callback.
     */
    Cancellable start(String str, Cancellable.Callback callback);
}
