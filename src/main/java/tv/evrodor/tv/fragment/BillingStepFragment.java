/*
 * Shows one guided action per subscription once the activity hands over a BillingHelper through
 * setBilling, typically after onResume has asked it to refresh. Each action's id is its index into
 * billing.getSubs(). Clicking a product that is not yet subscribed pushes a ConfirmStepFragment
 * for it.
 */
package tv.evrodor.tv.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import java.util.ArrayList;
import java.util.List;

import tv.torrovo.mobile.R;
import tv.evrodor.listeners.BillingListener;
import tv.evrodor.utils.BillingHelper;

/**
 * Lists the subscriptions, marking the bought ones; choosing another asks to confirm it.
 */
public final class BillingStepFragment extends GuidedStepSupportFragment {
    /**
     * Null until setBilling runs; clicks before then are ignored.
     */
    private BillingHelper billing;

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        return new GuidanceStylist.Guidance(getString(R.string.subscriptions), getString(R.string.subscriptions_description),
                null, null);
    }

    /** Asks the screen for billing once shown, in case billing was ready before this step. */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof BillingListener) ((BillingListener) getActivity()).refreshBilling();
    }

    /** Billing is ready: one action per subscription. */
    public void setBilling(BillingHelper billing) {
        this.billing = billing;
        // Titles are matched to products by position. The string array must therefore list them in
        // the same order as getSubs and have at least as many entries.
        String[] titles = getResources().getStringArray(R.array.subscription_titles);
        List<String> ids = billing.getSubs();
        List<GuidedAction> actions = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            actions.add(new GuidedAction.Builder(getContext()).id(i).title(titles[i])
                    .description(billing.isSubscribed(ids.get(i)) ? getString(R.string.purchased) : null)
                    .build());
        }
        setActions(actions);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        if (billing == null) return;
        // The action id was set to the loop index, so it maps straight back to the product id.
        String productId = billing.getSubs().get((int) action.getId());
        if (!billing.isSubscribed(productId)) {
            GuidedStepSupportFragment.add(getParentFragmentManager(),
                    ConfirmStepFragment.newInstance(productId, action.getTitle().toString(), billing));
        }
    }
}
