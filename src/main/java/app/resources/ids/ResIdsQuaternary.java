package app.resources.ids;

/**
 * A single static id. It is not final, so it is never inlined.
 */
public abstract class ResIdsQuaternary {
    public static int quaternaryId1 = 2131886084;
}
