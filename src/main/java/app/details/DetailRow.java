/*
 * A single text entry shown among an asset's detail rows.
 */
package app.details;

public interface DetailRow {
  String getText();
}
