package shared.strings.builder.outline;

/** A name under which the data classes call the outlined helpers of shared.support.Outlined. */
public final class ToStringHelper extends shared.support.Outlined {
    private ToStringHelper() {
    }
}
