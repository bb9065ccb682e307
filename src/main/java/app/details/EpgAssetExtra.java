/*
 * Extra handed along with an EPG asset to fix the program status its indicator uses, instead of
 * resolving it from the asset; equality and hash follow that single status.
 */
package app.details;

import app.epg12.ProgramStatus;

import kotlin.jvm.internal.Intrinsics;

public final class EpgAssetExtra implements AssetExtra {
  private final ProgramStatus epgType;

  public EpgAssetExtra(ProgramStatus epgType) {
    Intrinsics.checkNotNullParameter(epgType, "epgType");
    this.epgType = epgType;
  }

  public final ProgramStatus getEpgType() {
    return this.epgType;
  }

  public boolean equals(Object other) {
    return (this == other) ? true : (!(other instanceof EpgAssetExtra) ? false : ((this.epgType == ((EpgAssetExtra)other).epgType)));
  }

  public int hashCode() {
    return this.epgType.hashCode();
  }

  public String toString() {
    return "EpgAssetExtra(epgType=" + this.epgType + ')';
  }
}
