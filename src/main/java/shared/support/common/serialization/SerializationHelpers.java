package shared.support.common.serialization;

/** A name under which the data classes call the outlined helpers of shared.support.Outlined. */
public final class SerializationHelpers extends shared.support.Outlined {
    private SerializationHelpers() {
    }
}
