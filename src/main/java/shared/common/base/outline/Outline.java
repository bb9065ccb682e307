package shared.common.base.outline;

/** A name under which the data classes call the outlined helpers of shared.support.Outlined. */
public final class Outline extends shared.support.Outlined {
    private Outline() {
    }
}
