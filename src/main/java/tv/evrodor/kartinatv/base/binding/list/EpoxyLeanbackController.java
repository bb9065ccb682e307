/*
 * Places the models built by the inherited callback between two blank items of a fixed height. The
 * top item is added before the callback runs and the bottom item after it, so the spacers always
 * stay at both ends.
 */
package tv.evrodor.kartinatv.base.binding.list;

import tv.evrodor.kartinatv.common.layout.LayoutConstants;
import tv.evrodor.kartinatv.ui.items.BlankItemModel;

public final class EpoxyLeanbackController extends EpoxyAsyncController {

    // Surrounds the callback's models with a blank item at the top and at the bottom.
    @Override
    protected void buildModels() {
        BlankItemModel topItem = new BlankItemModel();
        // These ids are the same on every build, so diffing keeps the spacers in place. Models
        // added by the callback must not reuse these ids.
        topItem.id("blank_item_top_lb");
        LayoutConstants layoutConstants = LayoutConstants.INSTANCE;
        topItem.height(LayoutConstants.blankItemHeight());
        add(topItem);
        getCallback().invoke(this);
        BlankItemModel bottomItem = new BlankItemModel();
        bottomItem.id("blank_item_bottom_lb");
        bottomItem.height(LayoutConstants.blankItemHeight());
        add(bottomItem);
    }
}
