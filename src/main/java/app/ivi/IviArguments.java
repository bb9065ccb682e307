/*
 * Holds settings for a video service: validity and availability flags, an id, two version strings
 * and a base authority, with every string kept non-null by the constructor and setters. All six
 * fields are mutable and all six take part in equals and hashCode, so calling a setter changes the
 * hash of an instance already stored in a hash-based collection. A device id is built once from
 * the stored serial through DeviceIds when the class is first initialized, and is shared by every
 * instance and by the companion.
 */
package app.ivi;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.selnolix.model.vod.service.IviServiceData;

public final class IviArguments {
    /**
     * Gives companion-style access to the same cached device id as the static getter.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Computed during class initialization, so the serial preference is read once; a later change
     * to the stored serial is not reflected in this value.
     */
    private static final String deviceId = DeviceIds.getDeviceId();
    private boolean isValid;
    private boolean isAvailable;

    private String torrovoIviId;
    private String appVersion;
    private String torrovoAppVersion;
    private String baseAuthority;

    /**
     * Each string argument is checked before any field is assigned, so a null argument throws and
     * no partly built object results.
     */
    public IviArguments(boolean isValid, boolean isAvailable, String torrovoIviId, String appVersion, String torrovoAppVersion, String baseAuthority) {
        Intrinsics.checkNotNullParameter(torrovoIviId, "torrovoIviId");
        Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        Intrinsics.checkNotNullParameter(torrovoAppVersion, "torrovoAppVersion");
        Intrinsics.checkNotNullParameter(baseAuthority, "baseAuthority");
        this.isValid = isValid;
        this.isAvailable = isAvailable;
        this.torrovoIviId = torrovoIviId;
        this.appVersion = appVersion;
        this.torrovoAppVersion = torrovoAppVersion;
        this.baseAuthority = baseAuthority;
    }

    // Default-argument constructor: each set bit in mask replaces that argument with its default
    public IviArguments(boolean isValid, boolean isAvailable, String torrovoIviId, String appVersion, String torrovoAppVersion, String baseAuthority, int mask, DefaultConstructorMarker marker) {
        // Bit to argument: 1 isValid, 2 isAvailable, 4 torrovoIviId, 8 appVersion, 16
        // torrovoAppVersion, 32 baseAuthority. The defaults are false and the empty string. For
        // example, mask 5 (1 | 4) resets isValid and torrovoIviId and keeps the other four
        // arguments as given.
        this((mask & 1) != 0 ? false : isValid, (mask & 2) != 0 ? false : isAvailable, (mask & 4) != 0 ? "" : torrovoIviId, (mask & 8) != 0 ? "" : appVersion, (mask & 16) != 0 ? "" : torrovoAppVersion, (mask & 32) != 0 ? "" : baseAuthority);
    }

    public static final String getDeviceId() {
        return deviceId;
    }

    /**
     * Only validity, availability and the id are carried over; appVersion, torrovoAppVersion and
     * baseAuthority are dropped. The IviServiceData constructor receives availability first, then
     * validity, then the id.
     */
    public final IviServiceData toIviServiceData() {
        boolean valid = this.isValid;
        boolean available = this.isAvailable;
        // Booleans and the immutable id string are passed as values, so later setter calls here do
        // not change a service object already made.
        String torrovoIviId = this.torrovoIviId;
        return new IviServiceData(available, valid, torrovoIviId);
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final String getBaseAuthority() {
        return this.baseAuthority;
    }

    public final String getTorrovoAppVersion() {
        return this.torrovoAppVersion;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IviArguments)) {
            return false;
        }
        IviArguments iviArguments = (IviArguments) other;
        // Flags are compared first, then the four strings in declaration order; any mismatch
        // returns false at once.
        if (this.isValid != iviArguments.isValid || this.isAvailable != iviArguments.isAvailable) {
            return false;
        }
        if (!Intrinsics.areEqual(this.torrovoIviId, iviArguments.torrovoIviId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appVersion, iviArguments.appVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.torrovoAppVersion, iviArguments.torrovoAppVersion)) {
            return false;
        }
        return Intrinsics.areEqual(this.baseAuthority, iviArguments.baseAuthority);
    }

    public final String getTorrovoIviId() {
        return this.torrovoIviId;
    }

    /** The subscriber's session at ivi: the id the operator keeps for it. */
    public final String getSessionId() {
        // Reads the same field as getTorrovoIviId, so the two getters always agree.
        return this.torrovoIviId;
    }

    public final boolean isAvailable() {
        return this.isAvailable;
    }

    /**
     * Like the constructor, each string setter rejects null. hashCode relies on that, since it
     * calls hashCode on every string field without a null check.
     */
    public final void setAppVersion(String appVersion) {
        Intrinsics.checkNotNullParameter(appVersion, "<set-?>");
        this.appVersion = appVersion;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold over the flags, then torrovoIviId, appVersion, torrovoAppVersion
        // and baseAuthority. These are the same six fields equals compares, so equal objects hash
        // alike.
        int hashCode = ((Boolean.hashCode(this.isValid) * 31) + Boolean.hashCode(this.isAvailable)) * 31;
        String torrovoIviId = this.torrovoIviId;
        String appVersion = this.appVersion;
        String torrovoAppVersion = this.torrovoAppVersion;
        String baseAuthority = this.baseAuthority;
        return ((((((hashCode + torrovoIviId.hashCode()) * 31) + appVersion.hashCode()) * 31) + torrovoAppVersion.hashCode()) * 31) + baseAuthority.hashCode();
    }

    /**
     * Flag setters take primitives, so there is nothing to check.
     */
    public final void setAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public final void setBaseAuthority(String baseAuthority) {
        Intrinsics.checkNotNullParameter(baseAuthority, "<set-?>");
        this.baseAuthority = baseAuthority;
    }

    public final void setTorrovoAppVersion(String torrovoAppVersion) {
        Intrinsics.checkNotNullParameter(torrovoAppVersion, "<set-?>");
        this.torrovoAppVersion = torrovoAppVersion;
    }

    public final void setTorrovoIviId(String torrovoIviId) {
        Intrinsics.checkNotNullParameter(torrovoIviId, "<set-?>");
        this.torrovoIviId = torrovoIviId;
    }

    public final void setValid(boolean isValid) {
        this.isValid = isValid;
    }

    @Override
    public String toString() {
        boolean valid = this.isValid;
        boolean available = this.isAvailable;
        String torrovoIviId = this.torrovoIviId;
        String appVersion = this.appVersion;
        String torrovoAppVersion = this.torrovoAppVersion;
        String baseAuthority = this.baseAuthority;
        return "IviArgumentsDbo(isValid=" + valid + ", isAvailable=" + available + ", torrovoIviId=" + torrovoIviId + ", appVersion=" + appVersion + ", torrovoAppVersion=" + torrovoAppVersion + ", baseAuthority=" + baseAuthority + ")";
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {
            // The marker is ignored; this constructor only delegates to the private one, and the
            // static Companion field is built through it.
            this();
        }

        /**
         * Same value as IviArguments.getDeviceId(), fixed at class initialization.
         */
        public final String getDeviceId() {
            return IviArguments.getDeviceId();
        }

        private Companion() { }
    }
}
