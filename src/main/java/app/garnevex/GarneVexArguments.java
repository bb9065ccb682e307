/*
 * Holds eight mutable settings, three flags and five strings, with equals, hashCode and toString
 * built over all of them. Every construction path and every string setter rejects null, so the
 * strings stay non-null for hashCode. A second constructor swaps masked arguments for defaults
 * before delegating, and the no-argument constructor uses it to default everything. toServiceData
 * copies part of the state into a GarneVexServiceData.
 */
package app.garnevex;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.selnolix.model.vod.service.GarneVexServiceData;

public final class GarneVexArguments {
    /**
     * The fields are not final and setters change them after construction, which also changes
     * equals and hashCode, so an instance must not be mutated while it is a key in a hash-based
     * collection.
     */
    private String apiKey;
    private String authToken;
    private String baseAuthority;
    private boolean isAvailable;
    private boolean isChildProfile;
    private boolean isValid;
    private String torrovoId;
    private String profileId;

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GarneVexArguments)) {
            return false;
        }
        GarneVexArguments arguments = (GarneVexArguments) other;
        // True only when all eight fields match: booleans by ==, strings by content through
        // Intrinsics.areEqual.
        return this.isValid == arguments.isValid && this.isAvailable == arguments.isAvailable && Intrinsics.areEqual(this.apiKey, arguments.apiKey) && Intrinsics.areEqual(this.authToken, arguments.authToken) && Intrinsics.areEqual(this.torrovoId, arguments.torrovoId) && Intrinsics.areEqual(this.profileId, arguments.profileId) && this.isChildProfile == arguments.isChildProfile && Intrinsics.areEqual(this.baseAuthority, arguments.baseAuthority);
    }

    public int hashCode() {
        // Combines the same eight fields as equals with multiplier 31, so equal objects hash
        // alike; calling hashCode on each string relies on the non-null rule.
        return ((((((((((((((0 + Boolean.hashCode(this.isValid)) * 31) + Boolean.hashCode(this.isAvailable)) * 31) + this.apiKey.hashCode()) * 31) + this.authToken.hashCode()) * 31) + this.torrovoId.hashCode()) * 31) + this.profileId.hashCode()) * 31) + Boolean.hashCode(this.isChildProfile)) * 31) + this.baseAuthority.hashCode();
    }

    public String toString() {
        // Prints all eight fields in equals order under the label GarneVexArgumentsDbo.
        return "GarneVexArgumentsDbo(isValid=" + this.isValid + ", isAvailable=" + this.isAvailable + ", apiKey=" + this.apiKey + ", authToken=" + this.authToken + ", torrovoId=" + this.torrovoId + ", profileId=" + this.profileId + ", isChildProfile=" + this.isChildProfile + ", baseAuthority=" + this.baseAuthority + ')';
    }

    public GarneVexArguments(boolean isValid, boolean isAvailable, String apiKey, String authToken, String torrovoId, String profileId, boolean isChildProfile, String baseAuthority) {
        // Any null string throws here before a field is assigned; the booleans need no check.
        Intrinsics.checkNotNullParameter(apiKey, "apiKey");
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        Intrinsics.checkNotNullParameter(torrovoId, "torrovoId");
        Intrinsics.checkNotNullParameter(profileId, "profileId");
        Intrinsics.checkNotNullParameter(baseAuthority, "baseAuthority");
        this.isValid = isValid;
        this.isAvailable = isAvailable;
        this.apiKey = apiKey;
        this.authToken = authToken;
        this.torrovoId = torrovoId;
        this.profileId = profileId;
        this.isChildProfile = isChildProfile;
        this.baseAuthority = baseAuthority;
    }

    // Each set bit of mask replaces the matching argument with its default.
    public GarneVexArguments(boolean isValid, boolean isAvailable, String apiKey, String authToken, String torrovoId, String profileId, boolean isChildProfile, String baseAuthority, int mask, DefaultConstructorMarker marker) {
        // Bits map in order: 1 isValid, 2 isAvailable, 4 apiKey, 8 authToken, 16 torrovoId, 32
        // profileId, 64 isChildProfile, 128 baseAuthority. With mask 12, apiKey and authToken both
        // become "". Defaults replace the arguments before the null checks run, so a masked string
        // may be null.
        this((mask & 1) != 0 ? false : isValid, (mask & 2) != 0 ? false : isAvailable, (mask & 4) != 0 ? "" : apiKey, (mask & 8) != 0 ? "" : authToken, (mask & 16) != 0 ? "" : torrovoId, (mask & 32) != 0 ? "" : profileId, (mask & 64) != 0 ? false : isChildProfile, (mask & 128) != 0 ? "" : baseAuthority);
    }

    public final boolean isValid() { return this.isValid; }

    public final void setValid(boolean isValid) { this.isValid = isValid; }

    public final boolean isAvailable() { return this.isAvailable; }

    public final void setAvailable(boolean isAvailable) { this.isAvailable = isAvailable; }

    public final String getApiKey() { return this.apiKey; }

    public final void setApiKey(String apiKey) {
        // Each string setter keeps the non-null rule; "<set-?>" is the name shown in the failure
        // message.
        Intrinsics.checkNotNullParameter(apiKey, "<set-?>");
        this.apiKey = apiKey;
    }

    public final String getAuthToken() { return this.authToken; }

    public final void setAuthToken(String authToken) {
        Intrinsics.checkNotNullParameter(authToken, "<set-?>");
        this.authToken = authToken;
    }

    public final String getTorrovoId() { return this.torrovoId; }

    public final void setTorrovoId(String torrovoId) {
        Intrinsics.checkNotNullParameter(torrovoId, "<set-?>");
        this.torrovoId = torrovoId;
    }

    public final String getProfileId() { return this.profileId; }

    public final void setProfileId(String profileId) {
        Intrinsics.checkNotNullParameter(profileId, "<set-?>");
        this.profileId = profileId;
    }

    public final boolean isChildProfile() { return this.isChildProfile; }

    public final void setChildProfile(boolean isChildProfile) { this.isChildProfile = isChildProfile; }

    public final String getBaseAuthority() { return this.baseAuthority; }

    public final void setBaseAuthority(String baseAuthority) {
        Intrinsics.checkNotNullParameter(baseAuthority, "<set-?>");
        this.baseAuthority = baseAuthority;
    }

    // All defaults: not valid, not available, empty strings
    public GarneVexArguments() {
        // 255 is 1+2+4+8+16+32+64+128, so every bit is set and each null here becomes "" before
        // the null checks run.
        this(false, false, null, null, null, null, false, null, 255, null);
    }

    /**
     * isChildProfile is not passed on either.
     */
    public final GarneVexServiceData toServiceData() {
        // The service data takes isAvailable before isValid. Only apiKey and torrovoId of the
        // strings are passed on.
        return new GarneVexServiceData(this.isAvailable, this.isValid, this.apiKey, this.torrovoId);
    }
}
