/*
 * Mutable holder of the settings for one VOD service: validity and availability flags plus token,
 * id, key pair and base authority strings. Setters replace single fields and reject null strings.
 * toServiceData exposes only the two flags, tagged with the service's CMS tag, as a
 * VodServiceData. Equality and hash code cover all seven fields, and the second constructor lets
 * callers leave any of them at false or the empty string.
 */
package app.obretro;

import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.selnolix.model.vod.service.VodServiceData;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ObretroArguments {
  private boolean isAvailable;

  private String baseAuthority;

  private boolean isValid;

  private String obretroId;

  private String privateKey;

  private String publicKey;

  private String token;

  /**
   * The five strings must be non-null, though they may be empty; the two flags take any value.
   */
  public ObretroArguments(boolean isValid, boolean isAvailable, String token, String obretroId, String publicKey, String privateKey, String baseAuthority) {
    Intrinsics.checkNotNullParameter(token, "token");
    Intrinsics.checkNotNullParameter(obretroId, "obretroId");
    Intrinsics.checkNotNullParameter(publicKey, "publicKey");
    Intrinsics.checkNotNullParameter(privateKey, "privateKey");
    Intrinsics.checkNotNullParameter(baseAuthority, "baseAuthority");
    this.isValid = isValid;
    this.isAvailable = isAvailable;
    this.token = token;
    this.obretroId = obretroId;
    this.publicKey = publicKey;
    this.privateKey = privateKey;
    this.baseAuthority = baseAuthority;
  }

  public final void setValid(boolean isValid) {
    this.isValid = isValid;
  }

  public final boolean isAvailable() {
    return this.isAvailable;
  }

  public final void setAvailable(boolean isAvailable) {
    this.isAvailable = isAvailable;
  }

  public final String getToken() {
    return this.token;
  }

  public final void setToken(String token) {
    // The null check reports "<set-?>" as the parameter name, the same as in the other string
    // setters.
    Intrinsics.checkNotNullParameter(token, "<set-?>");
    this.token = token;
  }

  public final void setObretroId(String obretroId) {
    Intrinsics.checkNotNullParameter(obretroId, "<set-?>");
    this.obretroId = obretroId;
  }

  public final String getPublicKey() {
    return this.publicKey;
  }

  public final void setPublicKey(String publicKey) {
    Intrinsics.checkNotNullParameter(publicKey, "<set-?>");
    this.publicKey = publicKey;
  }

  public final String getPrivateKey() {
    return this.privateKey;
  }

  public final void setPrivateKey(String privateKey) {
    Intrinsics.checkNotNullParameter(privateKey, "<set-?>");
    this.privateKey = privateKey;
  }

  public final String getBaseAuthority() {
    return this.baseAuthority;
  }

  public final void setBaseAuthority(String baseAuthority) {
    Intrinsics.checkNotNullParameter(baseAuthority, "<set-?>");
    this.baseAuthority = baseAuthority;
  }

  public final VodServiceData toServiceData() {
    // Only the two flags reach the service data; token, id, keys and authority stay in this
    // object.
    return new VodServiceData(CmsVodServiceTag.Companion.getObretro(), this.isValid, this.isAvailable);
  }

  public String toString() {
    return "ObretroArgumentsDbo(isValid=" + this.isValid + ", isAvailable=" + this.isAvailable + ", token=" + this.token + ", obretroId=" + this.obretroId + ", publicKey=" + this.publicKey + ", privateKey=" + this.privateKey + ", baseAuthority=" + this.baseAuthority + ')';
  }

  public int hashCode() {
    // Combines the fields in the same order equals compares them, with multiplier 31. Since every
    // field has a setter, the hash changes after any set call, so an instance must not be changed
    // while it sits in a hashed collection.
    return (((((Boolean.hashCode(this.isValid) * 31 + Boolean.hashCode(this.isAvailable)) * 31 + this.token.hashCode()) * 31 + this.obretroId.hashCode()) * 31 + this.publicKey.hashCode()) * 31 + this.privateKey.hashCode()) * 31 + this.baseAuthority.hashCode();
  }

  public boolean equals(Object other) {
    if (this == other)
      return true; 
    if (!(other instanceof ObretroArguments))
      return false; 
    ObretroArguments obretroArguments = (ObretroArguments)other;
    if (this.isValid != obretroArguments.isValid)
      return false; 
    if (this.isAvailable != obretroArguments.isAvailable)
      return false; 
    if (!Intrinsics.areEqual(this.token, obretroArguments.token))
      return false; 
    if (!Intrinsics.areEqual(this.obretroId, obretroArguments.obretroId))
      return false; 
    if (!Intrinsics.areEqual(this.publicKey, obretroArguments.publicKey))
      return false; 
    if (!Intrinsics.areEqual(this.privateKey, obretroArguments.privateKey))
      return false; 
    if (!Intrinsics.areEqual(this.baseAuthority, obretroArguments.baseAuthority))
      return false; 
    return true;
  }

  // each set bit of mask replaces the matching argument with its default
  public ObretroArguments(boolean isValid, boolean isAvailable, String token, String obretroId, String publicKey, String privateKey, String baseAuthority, int mask, DefaultConstructorMarker marker) {
    // Bits map in parameter order: 0x1 isValid, 0x2 isAvailable, 0x4 token, 0x8 obretroId, 0x10
    // publicKey, 0x20 privateKey, 0x40 baseAuthority. For example, mask 0x7E keeps only the given
    // isValid and defaults the other six.
    this(((mask & 0x1) != 0) ? false : isValid, ((mask & 0x2) != 0) ? false : isAvailable, ((mask & 0x4) != 0) ? "" : token, ((mask & 0x8) != 0) ? "" : obretroId, ((mask & 0x10) != 0) ? "" : publicKey, ((mask & 0x20) != 0) ? "" : privateKey, ((mask & 0x40) != 0) ? "" : baseAuthority);
  }
}
