package app.dbo;

/**
 * Both fields start as empty strings, so a row built by the no-argument constructor never holds
 * null.
 */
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

    public final void setKey(String str) {
        key = str;
    }

    public final void setValue(String str) {
        value = str;
    }

    public CommonValue(String key, String value) {
        this();
        this.key = key;
        this.value = value;
    }
}
