package shared.runtime.serial.errors;

/** A name under which the data classes call the outlined helpers of shared.support.Outlined. */
public final class SerializationErrors extends shared.support.Outlined {
    private SerializationErrors() {
    }
}
