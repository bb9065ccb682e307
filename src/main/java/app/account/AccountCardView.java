/*
 * Builds an account card from an inflated layout that shows the current account's login and
 * formatted expiry date, and wires a login button. The text is bound by a task posted to the main
 * executor, not inline. This happens at construction and again whenever setAccount receives an
 * account that is not equal to the current one. Pressing the button writes false to the
 * subscription expiration preference and only then invokes the caller's callback.
 */
package app.account;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import app.common.MainExecutor;
import app.common.TimeZoneMonitor;

import app.dbo2.AccountDbo;

import app.prefs.PreferenceHelper;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.subscription.SubscriptionPrefs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AccountCardView {

    private final TextView dateView;
    /**
     * Reused for every bind; getDateFormatter resets its time zone on each call rather than fixing
     * it at construction.
     */
    private final SimpleDateFormat dateFormat;
    private final Function0 callback;
    private AccountDbo account;
    private final TextView titleView;
    private final View view;

    public AccountCardView(Context context, Function0 callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");

        this.callback = callback;

        // Inflated with a null parent, so the caller must add getView() to a container itself.
        View inflated = LayoutInflater.from(context).inflate(LayoutIds.viewAccount, null);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
        view = inflated;

        // Starts from the default account, so getAccount returns it until setAccount is called,
        // and the default is bound like any other account.
        this.account = AccountDbo.Companion.getDefault();
        this.titleView = view.findViewById(ViewIds.accountName);
        this.dateView = view.findViewById(ViewIds.accountExpiry);
        this.dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

        scheduleAccountUpdate(account);

        final AccountCardView self = this;
        ((Button) view.findViewById(ViewIds.accountLoginBtn)).setOnClickListener(v -> onButtonClick(self, v));
    }

    private static final void onButtonClick(AccountCardView cardView, View v) {
        Intrinsics.checkNotNullParameter(cardView, "this$0");
        // The preference is written before dismiss, so it is already false by the time the
        // callback runs.
        PreferenceHelper.INSTANCE.writeValue(SubscriptionPrefs.instance.getExpirationPref(), Boolean.FALSE);
        cardView.dismiss();
    }

    private final void dismiss() {
        callback.invoke();
    }

    private final SimpleDateFormat getDateFormatter() {
        SimpleDateFormat formatter = dateFormat;
        // Refreshing the zone on every call makes a later time zone change show up in the next
        // bind; an expiry instant near midnight can print as a different day in another zone.
        formatter.setTimeZone(TimeZoneMonitor.Companion.getInstance().getCurrentZone());
        return formatter;
    }

    private final void scheduleAccountUpdate(AccountDbo account) {
        final AccountCardView self = this;
        // The lambda captures this account argument, not the field, so each posted bind shows the
        // account that was passed when it was scheduled.
        MainExecutor.INSTANCE.post(() -> bindAccount(self, account));
    }

    private static final void bindAccount(AccountCardView cardView, AccountDbo account) {
        Intrinsics.checkNotNullParameter(cardView, "this$0");
        Intrinsics.checkNotNullParameter(account, "$account");
        cardView.titleView.setText(account.getLogin());
        // The packet expiry value is passed to Date, so it is read as epoch milliseconds.
        cardView.dateView.setText(cardView.getDateFormatter().format(new Date(account.getPacketExpiry())));
    }

    public final AccountDbo getAccount() {
        return account;
    }

    public final View getView() {
        return view;
    }

    public final void setAccount(AccountDbo value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // An equal account is ignored, so setting the same value again posts no extra rebind.
        if (!Intrinsics.areEqual(account, value)) {
            account = value;
            scheduleAccountUpdate(value);
        }
    }
}
