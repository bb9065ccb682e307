package shared.text.format.outline;

/** A name under which the data classes call the outlined helpers of shared.support.Outlined. */
public final class StringHelpers extends shared.support.Outlined {
    private StringHelpers() {
    }
}
