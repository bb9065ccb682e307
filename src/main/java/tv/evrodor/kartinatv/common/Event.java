package tv.evrodor.kartinatv.common;

/** A value handed to a screen once (a pick, a result); its content may be null (nothing). */
public final class Event<T> {
    private final T content;

    public Event(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }
}
