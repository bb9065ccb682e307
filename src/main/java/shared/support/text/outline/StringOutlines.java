package shared.support.text.outline;

/** A name under which the data classes call the outlined helpers of shared.support.Outlined. */
public final class StringOutlines extends shared.support.Outlined {
    private StringOutlines() {
    }
}
