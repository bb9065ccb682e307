package shared.base.core.util;

/** A name under which the data classes call the outlined helpers of shared.support.Outlined. */
public final class Outlines extends shared.support.Outlined {
    private Outlines() {
    }
}
