/*
 * Shows a notice with a message and an OK button whose click runs the supplied callback. Inflating
 * the content and applying the message are both posted to MainExecutor, so messageView and
 * okButton stay unset until the posted content task has run. Reading either one before then,
 * through setMessage's posted task or requestFocus, throws via
 * throwUninitializedPropertyAccessException.
 */
package app.notice;

import app.common.MainExecutor;
import app.ext.ResourceKt;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.StyleIds;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class NoticeView extends FrameLayout {
    public static final Companion Companion = new Companion(null);
    private final Function0 callback;
    private TextView messageView;
    private Button okButton;
    /**
     * Read once when the class loads; it chooses between the short and the normal OK label.
     */
    private static final boolean useShortText;

    static {
        useShortText = ResourceKt.getBoolean(StyleIds.useShortText);
    }

    public NoticeView(Context context, Function0 function0) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(function0, "callback");
        this.callback = function0;
        MainExecutor mainExecutor = MainExecutor.INSTANCE;
        // The content is added from a posted task, so the view has no children right after
        // construction.
        mainExecutor.post(new Runnable() {
            @Override
            public final void run() {
                addContent(NoticeView.this);
            }
        });
    }

    private static final void addContent(NoticeView noticeView) {
        Intrinsics.checkNotNullParameter(noticeView, "this$0");
        noticeView.addView(noticeView.createContent());
    }

    private final View createContent() {
        // Inflated without a parent; addContent then adds it as this frame's child.
        View content = LayoutInflater.from(getContext()).inflate(DrawableIds.noticeView, null);
        View okView = content.findViewById(LayoutIds.okButton);
        Button button = (Button) okView;
        button.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                onOkClicked(NoticeView.this, view);
            }
        });
        Intrinsics.checkNotNullExpressionValue(okView, "also(...)");
        this.okButton = button;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("okButton");
            button = null;
        }

        button.setText(ResourceKt.getAppString(useShortText ? StringIds.okShort : StringIds.ok));
        View messageText = content.findViewById(LayoutIds.message);
        Intrinsics.checkNotNullExpressionValue(messageText, "findViewById(...)");
        this.messageView = (TextView) messageText;
        Intrinsics.checkNotNull(content);
        return content;
    }

    private static final void onOkClicked(NoticeView noticeView, View view) {
        Intrinsics.checkNotNullParameter(noticeView, "this$0");
        noticeView.callback.invoke();
    }

    private static final void applyMessage(NoticeView noticeView, String title) {
        Intrinsics.checkNotNullParameter(noticeView, "this$0");
        Intrinsics.checkNotNullParameter(title, "$title");
        TextView textView = noticeView.messageView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageView");
            textView = null;
        }

        textView.setText(title);
    }

    public final Function0 getCallback() {
        return this.callback;
    }

    /**
     * Hands focus to the OK button first and falls back to the frame only if the button refuses;
     * before the content exists this throws.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        Button button = this.okButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("okButton");
            button = null;
        }
        return button.requestFocus() || super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * The text is applied from a posted task, so the message changes some time after this call
     * returns.
     */
    public final void setMessage(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        MainExecutor.INSTANCE.post(new Runnable() {
            @Override
            public final void run() {
                applyMessage(NoticeView.this, title);
            }
        });
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
