/*
 * Binds the accident panel inside a view to a stream of AccidentState values. It looks up the
 * flipper, image, web view and button once, configures the web view, and wires the button to a
 * retry on the view model. Each emitted state is then applied on the main thread. The subscription
 * is tied to the view through disposeSingleOnDetach, so it ends when the view detaches. Each state
 * sets the panel's visibility, the button label, the flipper child shown and the content loaded.
 */
package accident.view;

import app.ext.ResourceKt;
import app.ext.ViewKt;
import app.format.BasePlaybackControlViewModel;
import app.resources.ids.ViewIds;
import app.rx2.RxLifecycleKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;


import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;

public final class AccidentViewBinder {

    public static final AccidentViewBinder instance = new AccidentViewBinder();

    private AccidentViewBinder() {
    }

    private static final void onRetryClicked(BasePlaybackControlViewModel model, View view) {
        Intrinsics.checkNotNullParameter(model, "$model");
        // Asks the model to retry with true, the same call the RetryDialog button makes.
        model.tryRetry(true);
    }

    public final void bind(final View view, Observable accidentalViewState, final BasePlaybackControlViewModel model) {
        Observable observed;
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(accidentalViewState, "accidentalViewState");
        Intrinsics.checkNotNullParameter(model, "model");
        // The view must contain all four ids; findViewById returns null for an absent id, and the
        // calls below would then throw.
        final ViewFlipper viewFlipper = (ViewFlipper) view.findViewById(ViewIds.accidentFlipper);
        final ImageView imageView = (ImageView) view.findViewById(ViewIds.accidentImage);
        final WebView webView = (WebView) view.findViewById(ViewIds.accidentWebView);
        final Button button = (Button) view.findViewById(ViewIds.accidentButton);
        // Fits the page to the web view width and hides scrollbars. A plain WebViewClient keeps
        // link loads inside this web view, and the transparent background lets the panel show
        // behind the page.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient());
        webView.setBackgroundColor(ResourceKt.getColor(android.R.color.transparent));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                AccidentViewBinder.onRetryClicked(model, clicked);
            }
        });
        // States may be emitted on any thread, but view updates must run on the Android main
        // thread.
        observed = accidentalViewState.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        Intrinsics.checkNotNullExpressionValue(observed, "observeOn(...)");
        RxLifecycleKt.disposeSingleOnDetach$default(observed, view, false, new Function1<AccidentState, Unit>() {
            @Override
            public Unit invoke(AccidentState accidentState) {
                applyState(accidentState);
                return Unit.INSTANCE;
            }

            public final void applyState(AccidentState accidentState) {
                // The panel is visible for any state except the empty singleton, compared by
                // equality, so a null state also leaves it visible.
                ViewKt.setVisibleOrGone(view, (Intrinsics.areEqual(accidentState, AccidentState.EmptyState.instance) ^ true));
                // A null state sets a null label and then reaches the reset branch below, just as
                // EmptyState does.
                button.setText(accidentState != null ? accidentState.getLabel() : null);
                if (accidentState instanceof AccidentState.ImageState) {
                    // Child 1 shows the image, child 2 the page and child 0 the blank layout.
                    // Focus moves to the button so key presses reach the retry action.
                    viewFlipper.setDisplayedChild(1);
                    button.requestFocus();
                    Glide.with(view.getContext()).load(((AccidentState.ImageState) accidentState).getImageUrl()).into(imageView);
                    return;
                }
                if (accidentState instanceof AccidentState.PageState) {
                    viewFlipper.setDisplayedChild(2);
                    button.requestFocus();
                    webView.loadUrl(((AccidentState.PageState) accidentState).getPageUrl());
                    return;
                }
                // Reset clears the image and loads a blank page, so earlier content does not
                // remain behind the hidden panel.
                viewFlipper.setDisplayedChild(0);
                imageView.setImageDrawable(null);
                webView.loadUrl("about:blank");
            }
        }, 2, null);
    }
}
