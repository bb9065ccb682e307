/*
 * A text provider for grid entries that also exposes a string id.
 */
package stripe;

import paging.stripe.TextProvider;

public interface GridItem extends TextProvider {
    String getId();
}
