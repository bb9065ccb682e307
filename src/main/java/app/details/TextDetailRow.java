package app.details;

import kotlin.jvm.internal.Intrinsics;

/**
 * Detail row made of text alone. Two rows are equal when their texts are.
 */
public final class TextDetailRow implements DetailRow {
  private final String text;

  public TextDetailRow(String text) {
    Intrinsics.checkNotNullParameter(text, "text");
    this.text = text;
  }

  public String getText() {
    return this.text;
  }

  public String toString() {
    return "TextDetailsAttribute(text=" + this.text + ')';
  }

  public int hashCode() {
    return this.text.hashCode();
  }

  public boolean equals(Object other) {
    return this == other || (other instanceof TextDetailRow && Intrinsics.areEqual(this.text, ((TextDetailRow) other).text));
  }
}
