package tv.evrodor.kartinatv.common;

/** A value handed to a screen once (a pick, a result); its content may be null (nothing). */
public final class Event<T> {
    private final T content;
    private boolean handled;

    public Event(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    /** The content the first time it is asked for this way, then null (a pick or a stream acted on once). */
    public T getContentIfNotHandled() {
        if (handled) return null;
        handled = true;
        return content;
    }
}
