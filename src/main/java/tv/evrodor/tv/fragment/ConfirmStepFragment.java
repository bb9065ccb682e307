/*
 * A guided step with Buy and Cancel actions for one product, built by newInstance with the product
 * id, the title and the shared BillingHelper. Buy starts the purchase through the helper; any
 * other choice pops this step off the back stack. When the purchase is confirmed, refresh turns
 * the Buy action into a disabled Purchased label.
 */
package tv.evrodor.tv.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import java.util.List;

import tv.torrovo.mobile.R;
import tv.evrodor.utils.BillingHelper;

/**
 * Confirms buying one subscription; after the purchase it shows that it is bought.
 */
public final class ConfirmStepFragment extends GuidedStepSupportFragment {
    private static final long BUY = 1, CANCEL = 2;
    private String productId;
    private String title;
    private BillingHelper billing;

    /**
     * The values are kept in fields, not in the fragment's arguments. If billing is null, Buy
     * falls through to closing the step.
     */
    static ConfirmStepFragment newInstance(String productId, String title, BillingHelper billing) {
        ConfirmStepFragment fragment = new ConfirmStepFragment();
        fragment.productId = productId;
        fragment.title = title;
        fragment.billing = billing;
        return fragment;
    }

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        return new GuidanceStylist.Guidance(title, getString(R.string.confirm_purchase), null, null);
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        actions.add(new GuidedAction.Builder(getContext()).id(BUY).title(R.string.buy).build());
        actions.add(new GuidedAction.Builder(getContext()).id(CANCEL).title(android.R.string.cancel).build());
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        if (action.getId() == BUY && billing != null) {
            billing.purchase(productId);
        } else {
            getParentFragmentManager().popBackStack();
        }
    }

    /** The purchase went through: the step now says so and only leads back. */
    public void refresh() {
        GuidedAction buy = findActionById(BUY);
        buy.setTitle(getString(R.string.purchased));
        buy.setEnabled(false);
        // The Buy action must be re-notified by its position so the list redraws its new title and
        // disabled state.
        notifyActionChanged(findActionPositionById(BUY));
    }
}
