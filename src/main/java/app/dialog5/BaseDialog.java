/*
 * Replaces AlertDialog's built-in layout with one inflated from getLayoutResource(), then routes
 * title, button and content calls to views found in it by ID. The constructor inflates the root
 * view and hooks the measure listeners, so overrides of getLayoutResource and createBackground run
 * during that construction. onCreate derives a screen-based size and attaches the root view
 * through the superclass setContentView. measureSize combines that size with optional limits and
 * hands the layout AT_MOST measure specs, and the button setters keep the button bar hidden unless
 * at least one button shows.
 */
package app.dialog5;

import app.common.OptionalSize;
import app.ext.DimensionKt;
import app.ext.ResourceKt;
import app.ext.ViewKt;
import app.ids.ColorIds;
import app.ids.LayoutIds;
import app.ids.PluralIds;
import app.ids.StyleIds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnolix.widgets.FrameUtilsLayout;
import com.selnolix.widgets.LinearUtilsLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class BaseDialog extends AlertDialog {
    public static final Companion Companion = new Companion(null);
    private Integer heightLimit;
    /**
     * Starts as OptionalSize.empty() and is replaced in onCreate when a display is available.
     */
    private OptionalSize measuredSize;
    private final LinearUtilsLayout contentLayout;
    private final View rootView;
    private final FrameUtilsLayout contentFrame;
    private final FrameLayout buttonsContainer;
    private final TextView titleView;
    /**
     * Null means measureSize leaves the width spec null; it is set through setMaxWidth.
     */
    private Integer widthLimit;
    /**
     * Padding in pixels kept on each side of the screen; onCreate subtracts it twice from each
     * display dimension.
     */
    private static final int contentPadding = DimensionKt.dpToPxSize(32);

    public BaseDialog(Context context) {
        this(context, PluralIds.alertDialog);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Returns the smaller value when both are present, otherwise whichever one is non-null, or
     * null when both are null. Example: (null, 952) gives 952 and (1000, 952) gives 952.
     */
    private final Integer minNullable(Integer first, Integer second) {
        return (first == null || second == null) ? first == null ? second : first : Integer.valueOf(Math.min(first.intValue(), second.intValue()));
    }

    /**
     * Runs the caller's listener first, with this dialog and the button code, and only then
     * dismisses, so the listener still sees the dialog open; a null listener only dismisses, and
     * only when dismissOnClick is set.
     */
    private static final void onButtonClick(DialogInterface.OnClickListener onClickListener, BaseDialog baseDialog, int whichButton, boolean dismissOnClick, View view) {
        Intrinsics.checkNotNullParameter(baseDialog, "this$0");
        if (onClickListener != null) {
            onClickListener.onClick(baseDialog, whichButton);
        }
        if (dismissOnClick) {
            baseDialog.dismiss();
        }
    }

    /**
     * Shows the button bar when any of the three buttons exists and is currently visible, and
     * hides it otherwise; a layout without the bar skips the work.
     */
    private final void updateButtonsVisibility() {
        if (this.buttonsContainer != null) {
            Integer[] buttonIds = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
            ArrayList visibilities = new ArrayList(3);
            for (int i = 0; i < 3; i++) {
                Button button = getButton(buttonIds[i].intValue());
                visibilities.add(Boolean.valueOf(button != null && ViewKt.isVisibleNow(button)));
            }
            // OR-reduces the three flags; the list always holds three entries, so the
            // empty-collection exception is not reached.
            Iterator iterator = visibilities.iterator();
            if (!iterator.hasNext()) {
                throw new UnsupportedOperationException("Empty collection can't be reduced.");
            }
            Object anyVisible = iterator.next();
            while (iterator.hasNext()) {
                anyVisible = Boolean.valueOf(((Boolean) anyVisible).booleanValue() | ((Boolean) iterator.next()).booleanValue());
            }
            ViewKt.setVisibleOrGone(this.buttonsContainer, ((Boolean) anyVisible).booleanValue());
        }
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialized.
     */
    protected Drawable createBackground() {
        return new ColorDrawable(ResourceKt.getColor(ColorIds.dialogBackground));
    }

    protected OptionalSize getSize() {
        return this.measuredSize;
    }

    public final View getRootView() {
        return this.rootView;
    }

    /**
     * Read once in the constructor to inflate the root view; an override runs before subclass
     * fields are assigned, so it must not depend on them.
     */
    protected int getLayoutResource() {
        return StyleIds.baseDialog;
    }

    /** The measure specs in the form the utils layouts take. */
    private static app.common.Dimensions toDimensions(OptionalSize size) {
        return new app.common.Dimensions(size.getWidth(), size.getHeight());
    }

    /**
     * The default returns an empty size to the content frame's measure listener; subclasses
     * override it to supply their own specs.
     */
    protected OptionalSize measureContentSize(int widthSpec, int heightSpec) {
        return OptionalSize.Companion.empty();
    }

    /**
     * Limits become AT_MOST specs. Width is constrained only when widthLimit is set. Example:
     * widthLimit 1000 with screen-derived width 952 gives AT_MOST 952.
     */
    protected OptionalSize measureSize(int widthSpec, int heightSpec) {
        // The height cap is the smaller of heightLimit and the screen-derived height; when both
        // are null the height spec is null.
        Integer minNullable = minNullable(this.heightLimit, getSize().getHeight());
        return new OptionalSize(this.widthLimit != null ? Integer.valueOf(View.MeasureSpec.makeMeasureSpec(minNullable(this.widthLimit, getSize().getWidth()).intValue(), View.MeasureSpec.AT_MOST)) : null, minNullable != null ? Integer.valueOf(View.MeasureSpec.makeMeasureSpec(minNullable.intValue(), View.MeasureSpec.AT_MOST)) : null);
    }

    /**
     * Looks the button up in the inflated layout on every call instead of using AlertDialog's own
     * buttons; codes other than the three, or a layout without that ID, give null.
     */
    @Override
    public final Button getButton(int whichButton) {
        View root;
        int buttonId;
        if (whichButton == DialogInterface.BUTTON_NEUTRAL) {
            root =  this.rootView;
            buttonId = LayoutIds.buttonNeutral;
        } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
            root =  this.rootView;
            buttonId = LayoutIds.buttonNegative;
        } else if (whichButton != DialogInterface.BUTTON_POSITIVE) {
            return null;
        } else {
            root = this.rootView;
            buttonId = LayoutIds.buttonPositive;
        }
        return (Button) root.findViewById(buttonId);
    }

    public final boolean requestButtonFocus(int whichButton) {
        View button = getButton(whichButton);
        // False when the button is missing from the layout.
        return button != null ? button.requestFocus() : false;
    }

    public final void setButtonTextRes(int whichButton, int textRes) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Passes a null listener, so a click only dismisses the dialog.
        setButton(whichButton, context.getString(textRes), (DialogInterface.OnClickListener) null);
    }

    public final void setButtonTextResListener(int whichButton, int textRes, DialogInterface.OnClickListener onClickListener) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        setButton(whichButton, context.getString(textRes), onClickListener);
    }

    public final void setButtonText(int whichButton, CharSequence charSequence) {
        setButton(whichButton, charSequence, (DialogInterface.OnClickListener) null);
    }

    /**
     * Null or empty text hides the button, which is how a button is removed. The bar's visibility
     * is recomputed afterwards because it depends on all three buttons. Nothing happens if the
     * layout lacks the button.
     */
    public final void setButtonInternal(int whichButton, CharSequence charSequence, DialogInterface.OnClickListener onClickListener, boolean dismissOnClick) {
        Button button = getButton(whichButton);
        if (button != null) {
            button.setText(charSequence);
            ViewKt.setVisibleOrGone(button, !(charSequence == null || charSequence.length() == 0));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onButtonClick(onClickListener, BaseDialog.this, whichButton, dismissOnClick, view);
                }
            });
            updateButtonsVisibility();
        }
    }

    protected void setSize(OptionalSize dimensions) {
        Intrinsics.checkNotNullParameter(dimensions, "<set-?>");
        this.measuredSize = dimensions;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        if (window != null) {
            // Clearing FLAG_ALT_FOCUSABLE_IM lets text fields in this dialog use the input method.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        Window window2 = getWindow();
        Display defaultDisplay = null;
        WindowManager windowManager = window2 != null ? window2.getWindowManager() : null;
        if (windowManager != null) {
            defaultDisplay = windowManager.getDefaultDisplay();
        }
        if (defaultDisplay != null) {
            // Example: with a 1080 by 1920 display and contentPadding of 64 px, the size becomes
            // 952 by 1792, which measureSize may cap further.
            setSize(new OptionalSize(Integer.valueOf(defaultDisplay.getWidth() - (contentPadding * 2)), Integer.valueOf(defaultDisplay.getHeight() - (contentPadding * 2))));
        }
        // Uses the superclass method because this class's setContentView overrides place views
        // inside contentFrame, which itself lives inside rootView.
        super.setContentView(this.rootView);
    }

    /**
     * Null removes the width cap; requestLayout makes a new cap take effect at the next measure
     * pass.
     */
    public final void setMaxWidth(Integer maxWidth) {
        this.widthLimit = maxWidth;
        this.rootView.requestLayout();
    }

    public final void setContentMinWidth(int minWidth) {
        this.rootView.setMinimumWidth(minWidth);
    }

    /**
     * Null or empty text hides the title view.
     */
    public final void setTitleText(String title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
        if (this.titleView != null) {
            ViewKt.setVisibleOrGone(this.titleView, !(title == null || title.length() == 0));
        }
    }

    @Override
    public void setButton(int whichButton, CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        // Every button set through this path dismisses the dialog after its listener runs.
        setButtonInternal(whichButton, charSequence, onClickListener, true);
    }

    @Override
    public final void setContentView(int layoutResId) {
        // Replaces whatever the frame held and shows the frame; without a content frame in the
        // layout the call has no effect.
        if (this.contentFrame != null) {
            this.contentFrame.removeAllViews();
            LayoutInflater.from(getContext()).inflate(layoutResId, this.contentFrame);
        }
        if (this.contentFrame != null) {
            ViewKt.setVisibleOrGone(this.contentFrame, true);
        }
    }

    @Override
    public final void setTitle(int titleRes) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        setTitleText(context.getString(titleRes));
    }

    public BaseDialog(Context context,  int themeResId) {
        super(context, themeResId);
        this.measuredSize = OptionalSize.Companion.empty();
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            View inflate = LayoutInflater.from(context).inflate(getLayoutResource(), null);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            this.rootView = inflate;
        } catch (Exception e) {
            // The inflate error is printed and then rethrown, so a bad layout still fails
            // construction.
            e.printStackTrace();
            throw e;
        }
        this.rootView.setBackground(createBackground());
        this.contentLayout = (LinearUtilsLayout) this.rootView.findViewById(LayoutIds.dialogLayout);
        if (this.contentLayout != null) {
            // Each measure pass of the dialog layout calls measureSize, so the caps are read fresh
            // from the limits and the current size.
            this.contentLayout.setOnMeasureListener((w, h) -> toDimensions(measureSize(w, h)));
        }
        this.contentFrame = (FrameUtilsLayout) this.rootView.findViewById(LayoutIds.content);
        if (this.contentFrame != null) {
            this.contentFrame.setOnMeasureListener((w, h) -> toDimensions(measureContentSize(w, h)));
        }
        this.buttonsContainer = (FrameLayout) this.rootView.findViewById(LayoutIds.buttons);
        this.titleView = (TextView) this.rootView.findViewById(LayoutIds.title);
        // Gives the dialog a minimum width of 240 dp, converted to pixels.
        setContentMinWidth(DimensionKt.dpToPxSize(240));
    }

    @Override
    public void setContentView(View view) {
        Intrinsics.checkNotNullParameter(view, "child");
        if (this.contentFrame != null) {
            this.contentFrame.removeAllViews();
        }
        if (this.contentFrame != null) {
            this.contentFrame.addView(view);
        }
        if (this.contentFrame != null) {
            ViewKt.setVisibleOrGone(this.contentFrame, true);
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
