/*
 * A detail row that shows its text next to an icon with an optional tint, compared by value on all
 * three fields.
 */
package app.details;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class DrawableAttribute implements DetailRow {
  private final Drawable drawable;

  private final String text;

  private final ColorStateList tintList;

  public DrawableAttribute(String text, Drawable drawable, ColorStateList tintList) {
    Intrinsics.checkNotNullParameter(text, "text");
    Intrinsics.checkNotNullParameter(drawable, "drawable");
    this.text = text;
    this.drawable = drawable;
    // tintList may be null, meaning no tint, while text and drawable are required.
    this.tintList = tintList;
  }

  public String getText() {
    return this.text;
  }

  public final Drawable getDrawable() {
    return this.drawable;
  }

  public final ColorStateList getTintList() {
    return this.tintList;
  }

  public String toString() {
    return "DrawableDetailsAttribute(text=" + this.text + ", drawable=" + this.drawable + ", tintList=" + this.tintList + ')';
  }

  public int hashCode() {
    int k = this.drawable.hashCode();
    ColorStateList colorStateList = this.tintList;
    // Folds text, drawable and tint in that order with multiplier 31, counting a null tint as 0,
    // so objects equal under equals share a hash.
    return (this.text.hashCode() * 31 + k) * 31 + ((colorStateList == null) ? 0 : colorStateList.hashCode());
  }

  public boolean equals(Object other) {
    if (this == other)
      return true; 
    if (!(other instanceof DrawableAttribute))
      return false; 
    DrawableAttribute drawableAttribute = (DrawableAttribute)other;
    // Equal only when text, drawable and tint all match; two null tints count as equal.
    if (!Intrinsics.areEqual(this.text, drawableAttribute.text))
      return false; 
    if (!Intrinsics.areEqual(this.drawable, drawableAttribute.drawable))
      return false; 
    if (!Intrinsics.areEqual(this.tintList, drawableAttribute.tintList))
      return false; 
    return true;
  }
}
