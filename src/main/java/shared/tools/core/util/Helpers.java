package shared.tools.core.util;

/** A name under which the data classes call the outlined helpers of shared.support.Outlined. */
public final class Helpers extends shared.support.Outlined {
    private Helpers() {
    }
}
