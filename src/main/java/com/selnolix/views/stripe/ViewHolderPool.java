/*
 * Reuses stripe item controllers per activity. forView finds or creates the pool for the activity
 * behind a view, and each pool keeps a queue of idle controllers for each factory item id. obtain
 * takes a queued controller for the item's factory or creates one through the factory, binds the
 * item when asked to, and adds its view to the stripe without requesting layout. recycle and
 * recycleAll reset controllers, queue them again and remove their views in the same way.
 */
package com.selnolix.views.stripe;

import paging.stripe.ItemAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.WeakHashMap;

public final class ViewHolderPool {
    /**
     * Maps a factory's item id to a LinkedList queue of idle controllers; getPool creates queues
     * on first use, and nothing here removes them.
     */
    private final SparseArray pools = new SparseArray();
    /**
     * Context to pool; the WeakHashMap holds its context keys weakly.
     */
    private static final WeakHashMap instances = new WeakHashMap();
    public static final ViewHolderPool.Companion Companion = new ViewHolderPool.Companion((DefaultConstructorMarker) null);

    /**
     * Makes the view carry StripeView.LayoutParams that point back at the holder, reusing params
     * of that type and otherwise replacing the view's params with fresh ones.
     */
    private final StripeItemController createHolder(StripeView stripeView, ItemAdapter factory) {
        StripeItemController holder = factory.createHolder(stripeView);
        ViewGroup.LayoutParams layoutParams = holder.getView().getLayoutParams();
        if (layoutParams instanceof StripeView.LayoutParams) {
            ((StripeView.LayoutParams) layoutParams).setHolder(holder);
        } else {
            StripeView.LayoutParams stripeLayoutParams = new StripeView.LayoutParams();
            stripeLayoutParams.setHolder(holder);
            holder.getView().setLayoutParams(stripeLayoutParams);
        }
        return holder;
    }

    private final LinkedList getPool(int id) {
        LinkedList pool = (LinkedList) this.pools.get(id);
        if (pool != null) {
            return pool;
        } else {
            LinkedList newPool = new LinkedList();
            this.pools.put(id, newPool);
            return newPool;
        }
    }

    /**
     * Bit 4 stands for an omitted restart and forces it true; the handler is not checked.
     */
    public static StripeItemController obtain$default(ViewHolderPool pool, StripeView stripeView, StripeItem item, boolean restart, int mask, Object handler) {
        if ((mask & 4) != 0) {
            restart = true;
        }

        return pool.obtain(stripeView, item, restart);
    }

    public final StripeItemController obtain(StripeView stripeView, StripeItem item, boolean restart) {
        Intrinsics.checkNotNullParameter(stripeView, "stripeView");
        Intrinsics.checkNotNullParameter(item, "item");
        // poll returns null on an empty queue, which leads to creating a new controller.
        StripeItemController holder = (StripeItemController) this.getPool(item.getFactory().getItemId()).poll();
        if (holder == null) {
            holder = this.createHolder(stripeView, item.getFactory());
        }

        // With restart false, bindItem is skipped, so the controller is not bound to item by this
        // call.
        if (restart) {
            holder.bindItem(item);
        }

        // Focus is cleared, the view is added at the end (index -1) with addViewInLayout, which
        // skips requestLayout, and forceLayout marks it to be measured again on the next layout
        // pass.
        holder.getView().clearFocus();
        stripeView.addViewInLayout(holder.getView(), -1, holder.getView().getLayoutParams());
        holder.getView().forceLayout();
        return holder;
    }

    public final void recycle(StripeView stripeView, StripeItemController holder) {
        Intrinsics.checkNotNullParameter(stripeView, "stripeView");
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Reset comes before queueing, and the view is removed in layout so no relayout is
        // requested.
        holder.reset();
        this.getPool(holder.getFactory().getItemId()).offer(holder);
        stripeView.removeViewInLayout(holder.getView());
    }

    public final void recycleAll(StripeView stripeView) {
        Intrinsics.checkNotNullParameter(stripeView, "stripeView");

        // Walks children from last to first, queueing each child's holder from getViewHolder, then
        // removes all views in one call afterwards.
        for (int i = stripeView.getChildCount() - 1; -1 < i; --i) {
            View child = stripeView.getChildAt(i);
            Intrinsics.checkNotNullExpressionValue(child, "getChildAt(...)");
            StripeItemController holder = stripeView.getViewHolder(child);
            holder.reset();
            this.getPool(holder.getFactory().getItemId()).offer(holder);
        }

        stripeView.removeAllViewsInLayout();
    }

    // Static form of Companion.forView for Kotlin callers.
    public static ViewHolderPool forView(View view) {
        return Companion.forView(view);
    }

    public static final WeakHashMap getInstances() {
        return instances;
    }

    public static final class Companion {
        // One pool per activity: unwraps context wrappers until an Activity or a plain context is reached.
        public final ViewHolderPool forView(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            Context context = view.getContext();

            // Stops at the first Activity, at a context that isn't a ContextWrapper, or at null
            // when a base context is null; whichever context it stops on, possibly null or an
            // Application, becomes the key.
            while (context != null) {
                if (context instanceof Activity) {
                    break;
                }

                if (!(context instanceof ContextWrapper)) {
                    break;
                }

                context = ((ContextWrapper) context).getBaseContext();
            }

            WeakHashMap pools = ViewHolderPool.getInstances();
            Object pool = pools.get(context);
            if (pool == null) {
                pool = new ViewHolderPool();
                pools.put(context, pool);
                // Only Activity keys get a destroy hook; other contexts rely on the weak map
                // alone.
                if (context instanceof Activity) {
                    this.releaseOnDestroy((Activity) context);
                }
            }

            return (ViewHolderPool) pool;
        }

        private Companion() {
        }

        // Pooled views hold the activity, so its entry is dropped when the activity is destroyed.
        private void releaseOnDestroy(final Activity activity) {
            // Without an Application no hook is registered, and the entry stays until its key is
            // collected.
            final Application application = activity.getApplication();
            if (application == null) {
                return;
            }
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle state) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle state) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // The callback sees every activity in the app, so it acts only on its own
                    // activity and then unregisters itself.
                    if (a == activity) {
                        ViewHolderPool.getInstances().remove(activity);
                        application.unregisterActivityLifecycleCallbacks(this);
                    }
                }
            });
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
