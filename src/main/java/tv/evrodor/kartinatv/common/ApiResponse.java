package tv.evrodor.kartinatv.common;

/** A middleware answer: its data, or the error that came instead. */
public final class ApiResponse<T> {
    private final T data;
    private final Throwable error;

    public ApiResponse(T data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }
}
