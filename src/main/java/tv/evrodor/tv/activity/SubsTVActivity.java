/*
 * Runs the TV subscription flow as Leanback guided steps with BillingStepFragment as the root, and
 * owns a BillingHelper that is created in onCreate and released in onDestroy. As the
 * BillingListener, it gives the helper to the current billing step on refreshBilling and shows
 * dialogs through BillingActions. On finishStep it refreshes a current ConfirmStepFragment.
 * Activity results go to the helper first and reach the superclass only when the helper does not
 * handle them.
 */
package tv.evrodor.tv.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;

import kotlin.jvm.internal.Intrinsics;

import tv.evrodor.utils.BillingActions;
import tv.evrodor.utils.BillingHelper;
import tv.evrodor.listeners.BillingListener;
import tv.evrodor.tv.fragment.BillingStepFragment;
import tv.evrodor.tv.fragment.ConfirmStepFragment;

public final class SubsTVActivity extends FragmentActivity implements BillingListener {
    private BillingHelper billing;

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created before the root step is added, so it exists before any step can
        // start the billing flow.
        billing = new BillingHelper(this, this);
        GuidedStepSupportFragment.addAsRoot(this, new BillingStepFragment(), android.R.id.content);
    }

    @Override
    protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The guard throws Kotlin's UninitializedPropertyAccessException naming billing if a
        // result arrives before onCreate has set it.
        if(billing == null)
            Intrinsics.throwUninitializedPropertyAccessException("billing");

        if(billing.handleActivityResult(requestCode, resultCode, data))
            return;

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDestroy() {
        if(billing == null)
            Intrinsics.throwUninitializedPropertyAccessException("billing");

        // The helper is released before super.onDestroy tears down the activity.
        billing.release();
        super.onDestroy();
    }

    @Override
    public final void refreshBilling(){
        // Only a current step that is a BillingStepFragment receives the helper; when there is no
        // step or another kind of step, nothing happens.
        GuidedStepSupportFragment step = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(getSupportFragmentManager());
        if(step != null) {
            if(step instanceof BillingStepFragment) {
                BillingStepFragment billingStepFragment = (BillingStepFragment) step;
                if(billing == null)
                    Intrinsics.throwUninitializedPropertyAccessException("billing");

                billingStepFragment.setBilling(billing);
            }
        }
    }

    @Override
    public final void showMessage(String title, String message, String error){
        BillingActions.showDialog(this, title, message, error);
    }

    @Override
    public final void finishStep(){
        GuidedStepSupportFragment step = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(getSupportFragmentManager());
        // instanceof is false for null, so a missing step needs no separate check.
        if(step instanceof ConfirmStepFragment) {
            ConfirmStepFragment confirmStepFragment = (ConfirmStepFragment) step;
            confirmStepFragment.refresh();
        }
    }
}
