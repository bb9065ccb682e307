/*
 * Contract for a task that can be executed and cancelled; its Callback receives either an error or
 * a String response.
 */
package app.task;

public interface Cancellable {

    void execute();

    void cancel();

    public interface Callback {

        void onError(Throwable error);

        void onResult(String response);
    }
}
