package tv.evrodor.kartinatv.base.view.event;

/** A failed call a screen is to report: what failed and the middleware's message, if any. */
public final class ErrorEvent {
    private final String tag;
    private final String message;
    /** When it was reported (System.currentTimeMillis()), so a screen can pass over old ones. */
    private final long time = System.currentTimeMillis();

    public ErrorEvent(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }
}
