package shared.common.core.helpers;

/** A name under which the data classes call the outlined helpers of shared.support.Outlined. */
public final class SerialSupport extends shared.support.Outlined {
    private SerialSupport() {
    }
}
