package common.util.serial.support;

/** A name under which the data classes call the outlined helpers of shared.support.Outlined. */
public final class SerialUtils extends shared.support.Outlined {
    private SerialUtils() {
    }
}
