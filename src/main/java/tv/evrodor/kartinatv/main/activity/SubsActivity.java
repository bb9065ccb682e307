package tv.evrodor.kartinatv.main.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;

import dagger.hilt.android.AndroidEntryPoint;
import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;

import tv.torrovo.mobile.R;
import tv.torrovo.mobile.databinding.ActivitySubsBinding;
import tv.torrovo.mobile.databinding.LandscapeSubsBinding;
import tv.evrodor.kartinatv.account.dto.PurchaseParams;
import tv.evrodor.kartinatv.account.dto.PurchasedAccount;
import tv.evrodor.kartinatv.account.viewmodel.AccountViewModel;
import tv.evrodor.kartinatv.base.view.event.ErrorEvent;
import tv.evrodor.kartinatv.billing.BillingListener;
import tv.evrodor.kartinatv.billing.BillingManager;
import tv.evrodor.kartinatv.billing.PurchaseDetails;
import tv.evrodor.kartinatv.billing.SubscriptionDetails;
import tv.evrodor.kartinatv.common.context.AppContextProvider;
import tv.evrodor.kartinatv.common.device.DeviceType;
import tv.evrodor.kartinatv.extension.ViewExtensionsKt;

/**
 * An activity for managing subscriptions to the service.
 *
 * This activity is responsible for:
 * - Displaying available subscription offerings.
 * - Handling user interaction for selecting subscriptions.
 * - Interacting with the [BillingManager] to initiate and process purchase transactions.
 * - Authorizing subscriptions with the backend via the [AccountViewModel].
 * - Updating the UI to reflect the current purchase status.
 * - Navigating to the main screen upon successful subscription.
 *
 * The activity uses view binding to interact with the UI elements defined in `ActivitySubsBinding`
 * (for other devices) and `LandscapeSubsBinding` (for TV devices).
 */
@AndroidEntryPoint
public final class SubsActivity extends BaseToolbarActivity implements BillingListener {

    /**
     * Set by Hilt during creation; getBilling returns null before injection.
     */
    @Inject
    public BillingManager billing;
    /**
     * Both bindings are inflated, but only one becomes the content view. Every accessor picks it
     * with the same DeviceType check, so they always touch the views on screen.
     */
    private ActivitySubsBinding binding;
    private LandscapeSubsBinding lbBinding;
    private final kotlin.Lazy viewModel;

    public SubsActivity() {
        Function0Factory factoryProducer = new Function0Factory(2, this);
        // The AccountViewModel is created on the first getViewModel call and kept in this
        // activity's ViewModel store.
        viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(AccountViewModel.class), new StoreProducer(2, this), factoryProducer);
    }

    /**
     * Updates the list of available subscription prices.
     * This method iterates through the given subscription details
     * and updates the UI view corresponding to each subscription product identifier.
     *
     * @param list A list of [SubscriptionDetails] containing pricing information for available subscriptions.
     */
    public void updatePrices(final List<SubscriptionDetails> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        ViewGroup container = getSubsContainer();
        // Child position decides which views are written: index 0 fills the month views and any
        // other index fills the year views.
        int n = container.getChildCount();
        for (int i = 0; i < n; i++) {
            View view = container.getChildAt(i);
            Intrinsics.checkNotNullExpressionValue(view, "getChildAt(index)");
            Object tagObj = view.getTag();
            // A tag that is not a String becomes null and matches no non-null product id.
            String tag = tagObj instanceof String ? (String) tagObj : null;
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                SubscriptionDetails details = (SubscriptionDetails) element;
                // Matching ignores case. If a product id appears twice in the list, the last
                // entry's values stay on screen.
                if (StringsKt.equals(tag, details.getProductId(), true)) {
                    if (i == 0) {
                        TextView price1MonthView = DeviceType.INSTANCE.isTvDevice() ?
                                lbBinding.price1Month : binding.price1Month;

                        price1MonthView.setText(details.getPrice());

                        TextView subs1MonthView = DeviceType.INSTANCE.isTvDevice() ?
                                lbBinding.subs1Month : binding.subs1Month;

                        subs1MonthView.setText(details.getTitle());

                        CharSequence text = getSubs1MonthLabel().getText();
                        // Set only while blank, so a status already written by
                        // updatePurchaseStatus is kept when prices arrive later.
                        if (text == null || StringsKt.isBlank(text))
                            getSubs1MonthLabel().setText((details.isPlainLabel()) ?
                                    details.getLabel() :
                                    getString(R.string.price_for_year, details.getLabel()));
                        // Replaced on every update, so a click always carries the most recent
                        // details.
                        view.setOnClickListener(new PriceClickListener(0, this, details));
                    } else {
                        TextView price1YearView = DeviceType.INSTANCE.isTvDevice() ?
                                lbBinding.price1Year : binding.price1Year;

                        price1YearView.setText(details.getPrice());

                        TextView subs1YearView = DeviceType.INSTANCE.isTvDevice() ?
                                lbBinding.subs1Year : binding.subs1Year;

                        subs1YearView.setText(details.getTitle());

                        CharSequence text = getSubs1YearLabel().getText();
                        if (text == null || StringsKt.isBlank(text))
                            getSubs1YearLabel().setText((details.isPlainLabel()) ? details.getLabel() :
                                    getString(R.string.price_for_month, details.getLabel()));
                        view.setOnClickListener(new PriceClickListener(1, this, details));
                    }
                }
            }
        }
        // Returns to the list even when no child matched any product.
        showSubsContainer();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hilt does not run here (see dagger.hilt.android.AndroidEntryPoint): the billing manager is made as Hilt would provide it.
        if (billing == null) billing = new BillingManager(this);
        binding = ActivitySubsBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
        lbBinding = LandscapeSubsBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(lbBinding, "inflate(layoutInflater)");
        ScrollView view = DeviceType.INSTANCE.isTvDevice() ? lbBinding.getRoot() : binding.getRoot();

        getDelegate().setContentView(view);
        if (DeviceType.INSTANCE.isTvDevice()) {
            // On TV the warning gets setupWarning plus separate click targets for agreement and
            // policy. Elsewhere, links inside the warning text become clickable.
            ViewExtensionsKt.setupWarning(getWarning());
            TextView agreement = DeviceType.INSTANCE.isTvDevice() ? lbBinding.agreement : null;
            if (agreement != null) {
                agreement.setOnClickListener(new SubsClickListener(0, this));
            }
            TextView policy = DeviceType.INSTANCE.isTvDevice() ? lbBinding.policy : null;
            if (policy != null) {
                policy.setOnClickListener(new SubsClickListener(1, this));
            }
        } else {
            TextView warning = getWarning();
            warning.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // A successful authorization passes only the login and password to MainActivity and closes
        // this screen.
        getViewModel().getPurchasedAccount().observe(this, (Observer) new Observer() {
            @Override
            public void onChanged(final Object t) {
                PurchasedAccount account = (PurchasedAccount) t;
                Intent intent = new Intent(SubsActivity.this, MainActivity.class);
                intent.putExtra("account", new PurchasedAccount(account.getLogin(), account.getPassword()));
                startActivity(intent);
                finish();
            }
        });
        getViewModel().getErrors().getEvent().observe(this, (Observer<? super ErrorEvent>) new Observer() {
            @Override
            public void onChanged(final Object t) {
                // The application context is used for the toast. After any error the list is shown
                // again and billing is reset, so the user can pick again.
                Context context = AppContextProvider.INSTANCE.getAppContext();
                Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_LONG).show();
                showSubsContainer();
                getBilling().reset();
            }
        });
        View back = DeviceType.INSTANCE.isTvDevice() ? lbBinding.back : binding.back;

        back.setOnClickListener(new SubsClickListener(2, this));
        View subs1MonthParent = getSubs1MonthParent();

        // Requires getProductIds to hold at least two entries. Index 0 tags the month row and
        // index 1 the year row, and these tags are what updatePrices and updatePurchaseStatus
        // match against.
        subs1MonthParent.setTag(getBilling().getProductIds().get(0));
        View subs1YearParent = DeviceType.INSTANCE.isTvDevice() ?
                lbBinding.subs1YearParent : binding.subs1YearParent;

        subs1YearParent.setTag(getBilling().getProductIds().get(1));

        // Gives D-pad navigation a starting point.
        getSubs1MonthParent().requestFocus();
        // Registers this activity as the listener before onStart connects billing.
        getBilling().subscribe(this, this);
    }

    /**
     * Called when the activity was destroyed.
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects only on destroy; onStart connects and onStop calls onStop on every
        // stop/start cycle.
        getBilling().disconnect();
    }

    /**
     * Called when the activity is started.
     * This method connects the billing manager.
     *
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so a single instance may connect several times.
        getBilling().connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getBilling().onStop();
    }

    /**
     * Updates the purchase status of subscriptions in the UI.
     * This method iterates through a list of [PurchaseDetails] objects and updates
     * the corresponding TextViews to show whether a subscription is purchased
     * or renewing.
     *
     * @param list A list of [PurchaseDetails] objects containing the current status
     *             of subscription purchases.
     */
    public void updatePurchaseStatus(final List<PurchaseDetails> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        ViewGroup container = getSubsContainer();
        int n = container.getChildCount();
        for (int i = 0; i < n; i++) {
            View view = container.getChildAt(i);
            Intrinsics.checkNotNullExpressionValue(view, "getChildAt(index)");
            Object tagObj = view.getTag();
            String tag = tagObj instanceof String ? (String) tagObj : null;
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                PurchaseDetails purchase = (PurchaseDetails) element;
                if (StringsKt.equals(tag, purchase.getProductId(), true)) {
                    String text = getString(purchase.isAutoRenewing() ? R.string.purchased : R.string.renewing);

                    Intrinsics.checkNotNullExpressionValue(text, "getString(if (purchase.isAutoRenewing) R.string.purchased else R.string.renewing)");
                    ((i == 0) ? getSubs1MonthLabel() :
                            getSubs1YearLabel()).setText(text);
                }
            }
        }
        showSubsContainer();
    }

    /**
     * Handles the selection of a specific subscription tier.
     * This function is called when a user taps on a particular subscription option.
     * If there is no purchase for the subscription yet, it initiates the in-app purchase flow.
     * If it is purchased but not auto-renewing, it shows a dialog to choose the next step.
     * If it is purchased and auto-renewing, it authorizes the existing purchase.
     *
     * @param details The [SubscriptionDetails] of the selected subscription tier.
     */
    public final void onSubscriptionSelected(final SubscriptionDetails details) {
        Intrinsics.checkNotNullParameter(details, "details");
        PurchaseDetails purchase = getBilling().findPurchase(details.getProductId());
        // Leaves the list before any branch runs. Each path either returns to it through
        // showSubsContainer (dialog cancel, error observer) or leaves the screen on success.
        getViewSwitcher().showNext();
        // With no existing purchase for this product, a new billing flow starts.
        if (purchase == null) {
            getBilling().startPurchase(details.getProductId());
        } else if (!purchase.isAutoRenewing()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(getString(R.string.renewing_message));
            dialog.setTitle(getString(R.string.subscription));
            dialog.setPositiveButton(getString(R.string.account_title), new PurchaseDialogListener(0, this, purchase));
            dialog.setNeutralButton(getString(R.string.subscription), new PurchaseDialogListener(1, this, details));
            dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(final DialogInterface dialogInterface, final int which) {
                    Intrinsics.checkNotNullParameter(dialogInterface, "$noName_0");
                    showSubsContainer();
                }
            });
            dialog.create().show();
        } else {
            // An auto-renewing purchase is sent to the backend as is, without buying again.
            purchaseSubscription(purchase);
        }
    }

    /**
     * Shows the container that displays the list of subscription options.
     */
    public void showSubsContainer() {
        // A ViewSwitcher toggles between its children, so a blind showNext would leave the list.
        // This check makes repeated calls harmless.
        if (getViewSwitcher().getCurrentView().getId() != R.id.subs_container) {
            getViewSwitcher().showNext();
        }
    }

    /**
     * Handles the back button press.
     * If this activity is the root of its task, it navigates to the [MainActivity]
     * and finishes itself. Otherwise, it calls the default back press behavior.
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // With no activity below this one, the default back would end the task; MainActivity is
        // opened instead.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the lazily created [AccountViewModel] of this activity.
     *
     * @return The instance of [AccountViewModel].
     */
    private AccountViewModel getViewModel() {
        return (AccountViewModel) viewModel.getValue();
    }

    /**
     * Handles the purchase of a subscription based on the provided [PurchaseDetails].
     * This method retrieves the necessary information from the details object,
     * including product ID, order ID and purchase token, and packages it into
     * a [PurchaseParams] object. It then calls the [purchase] method
     * to proceed with the subscription process.
     *
     * @param details The [PurchaseDetails] object containing information about the
     *                purchased subscription.
     */
    public final void purchaseSubscription(final PurchaseDetails details) {
        Intrinsics.checkNotNullParameter(details, "details");
        // Product id, order id and token are passed through unchanged.
        purchase(new PurchaseParams(details.getProductId(), details.getOrderId(), details.getToken()));
    }

    /**
     * Calls the ViewModel to authorize the subscription with the backend.
     * The subscription type is retrieved from the application's resources.
     *
     * @param purchase The [PurchaseParams] object containing details of the purchase
     *                 (e.g., product ID, token) required for authorization.
     */
    public void purchase(final PurchaseParams purchase) {
        Intrinsics.checkNotNullParameter(purchase, "purchase");
        String type = AppContextProvider.INSTANCE.getAppResources().getString(R.string.subs_type);
        Intrinsics.checkNotNullExpressionValue(type, "AppContextProvider.appResources.getString(R.string.subs_type)");
        // R.string.subs_type must hold a decimal integer, or parseInt throws
        // NumberFormatException.
        int n = Integer.parseInt(type);
        getViewModel().authorize(n, purchase);
    }

    /**
     * Returns the [TextView] for the 1-month subscription label.
     * This property dynamically selects the correct view based on the device type (TV or not).
     *
     * @return The [TextView] for 1 month subscription label.
     */
    private TextView getSubs1MonthLabel() {
        AppCompatTextView subs1MonthLabel = DeviceType.INSTANCE.isTvDevice() ?
                lbBinding.subs1MonthLabel : binding.subs1MonthLabel;

        return subs1MonthLabel;
    }

    /**
     * Returns the [View] for the 1-month subscription parent.
     * This property dynamically selects the correct view based on the device type (TV or not).
     *
     * @return The [View] for 1 month subscription parent.
     */
    private View getSubs1MonthParent() {
        View subs1MonthParent = DeviceType.INSTANCE.isTvDevice() ?
                lbBinding.subs1MonthParent : binding.subs1MonthParent;

        return subs1MonthParent;
    }

    /**
     * Returns the [TextView] for the 1-year subscription label.
     * This property dynamically selects the correct view based on the device type (TV or not).
     *
     * @return The [TextView] for 1 year subscription label.
     */
    private TextView getSubs1YearLabel() {
        AppCompatTextView subs1YearLabel = DeviceType.INSTANCE.isTvDevice() ?
                lbBinding.subs1YearLabel : binding.subs1YearLabel;

        return subs1YearLabel;
    }

    /**
     * Returns the [ViewGroup] that contains the subscription information.
     * This property dynamically selects the correct container based on the device type (TV or not).
     *
     * @return The [ViewGroup] that contains the subscription information.
     */
    private ViewGroup getSubsContainer() {
        LinearLayout subsContainer = DeviceType.INSTANCE.isTvDevice() ?
                lbBinding.subsContainer : binding.subsContainer;

        return subsContainer;
    }

    /**
     * Returns the [ViewSwitcher] for switching between the subscription list and the other view.
     * This property dynamically selects the correct view switcher based on the device type (TV or not).
     *
     * @return The [ViewSwitcher] for switching between the subscription list and the other view.
     */
    private ViewSwitcher getViewSwitcher() {
        ViewSwitcher viewSwitcher = DeviceType.INSTANCE.isTvDevice() ?
                lbBinding.viewSwitcher : binding.viewSwitcher;

        return viewSwitcher;
    }

    /**
     * Returns the [TextView] used to display warnings or messages to the user.
     * This property dynamically selects the correct view based on the device type (TV or not).
     *
     * @return The [TextView] used to display warnings or messages to the user.
     */
    private TextView getWarning() {
        AppCompatTextView warning = DeviceType.INSTANCE.isTvDevice() ?
                lbBinding.warning : binding.warning;

        return warning;
    }

    /**
     * Returns the injected [BillingManager].
     */
    public final BillingManager getBilling() {
        return billing;
    }
}
