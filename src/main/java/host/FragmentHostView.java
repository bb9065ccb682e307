package host;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentController;
import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;

/**
 * A view that holds fragments in a root of its own, where the activity's fragment manager cannot
 * place them (the content of a dialog): it runs a fragment manager of its own, started while the
 * view is attached to a window and ended when it is detached.
 */
public class FragmentHostView extends FrameLayout {
    private final int fragmentRootId = View.generateViewId();
    private final FragmentController controller;

    public FragmentHostView(Context context) {
        super(context);
        FrameLayout root = new FrameLayout(context);
        root.setId(fragmentRootId);
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Activity activity = findActivity(context);
        controller = FragmentController.createController(new Callback(activity != null ? activity : context));
        controller.attachHost(null);
        controller.dispatchCreate();
    }

    protected final FragmentManager getFragmentManager() {
        return controller.getSupportFragmentManager();
    }

    protected final int getFragmentRootId() {
        return fragmentRootId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        controller.dispatchActivityCreated();
        controller.dispatchStart();
        controller.dispatchResume();
        controller.execPendingActions();
    }

    @Override
    protected void onDetachedFromWindow() {
        controller.execPendingActions();
        controller.dispatchPause();
        controller.dispatchStop();
        super.onDetachedFromWindow();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private final class Callback extends FragmentHostCallback<FragmentHostView> {
        Callback(Context context) {
            super(context, new Handler(Looper.getMainLooper()), 0);
        }

        @Override
        public FragmentHostView onGetHost() {
            return FragmentHostView.this;
        }

        @Override
        public LayoutInflater onGetLayoutInflater() {
            // A copy: each fragment sets its own factory on the inflater it gets.
            return LayoutInflater.from(getContext()).cloneInContext(getContext());
        }

        @Override
        public View onFindViewById(int id) {
            return findViewById(id);
        }

        @Override
        public boolean onHasView() {
            return true;
        }
    }
}
