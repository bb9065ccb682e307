package shared.kotlin.support.serialization;

/** A name under which the data classes call the outlined helpers of shared.support.Outlined. */
public final class SerializationUtils extends shared.support.Outlined {
    private SerializationUtils() {
    }
}
