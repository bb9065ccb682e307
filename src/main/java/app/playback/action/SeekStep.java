package app.playback.action;

/**
 * Seek step setting: how far one seek key press moves playback. Fixed steps always move by their
 * own length; Auto moves further the longer the key is held (the count of repeated presses).
 * The stored form is the constant's name. Kotlin callers also name it PlaybackAction.
 */
public enum SeekStep {
    Auto(0L), Step5s(5_000L), Step10s(10_000L), Step15s(15_000L), Step30s(30_000L), Step60s(60_000L);

    /** Auto starts at 10 s, grows by 10 s every 5 presses and stops growing at 5 minutes. */
    private static final long AUTO_BASE_MS = 10_000L;
    private static final int AUTO_PRESSES_PER_STEP = 5;
    private static final long AUTO_MAX_MS = 300_000L;

    private final long stepMs;

    SeekStep(long stepMs) {
        this.stepMs = stepMs;
    }

    public final boolean isFixed() {
        return this != Auto;
    }

    /** The step length in ms; for Auto, that of a single press. */
    public final long evaluate() {
        return evaluate(0);
    }

    /** The step length in ms after the given number of repeated presses. */
    public final long evaluate(int steps) {
        if (isFixed()) {
            return stepMs;
        }
        return Math.min(AUTO_BASE_MS * (1 + Math.max(steps, 0) / AUTO_PRESSES_PER_STEP), AUTO_MAX_MS);
    }
}
