/*
 * Holds one key and its string value as a mutable pair. Both fields start as empty strings, and
 * the two-argument constructor runs the no-argument one before setting them.
 */
package app.dbo;

public final class CommonValue {
    private String key = "";

    private String value = "";

    public CommonValue() {
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public CommonValue(String key, String value) {
        this();
        this.key = key;
        this.value = value;
    }
}
