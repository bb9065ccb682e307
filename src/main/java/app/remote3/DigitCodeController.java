/*
 * Turns three-digit remote-control codes into calls on StripeConfigProvider. onKeyEvent collects
 * digit key presses into keyQueue and checks the joined digits against four codes. A match
 * subscribes to the Completable returned for that code; any other digit arms a two-second timer
 * that clears the queue. While a config action is running, subscription is not disposed and key
 * events go back unhandled. dispose stops the running action and the pending timers.
 */
package app.remote3;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import toast.ToastPresenter;

import io.reactivex.Completable;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.disposables.CompositeDisposable;

import attrs.AttrIds;

import app.ext.ContextKt;
import app.ext.KeyEventKt;

import android.view.KeyEvent;

import app.stripe5.StripeConfigProvider;

import app.logging.LoggerFactory;
import app.logging.TaggedLogger;

import collections.bounded.BoundedList;

import handler.scheduler.Schedulers;

import java.util.concurrent.TimeUnit;

public final class DigitCodeController {
    public static final Companion companion = new Companion(null);
    private static final TaggedLogger logger;
    /**
     * Sized 3, the length of every code matched in onKeyEvent.
     */
    private final BoundedList keyQueue = new BoundedList(3);
    private final ToastPresenter toaster = new ToastPresenter(ContextKt.getApp());
    /**
     * Not disposed while a config action runs, and onKeyEvent ignores digits until it is. It
     * starts as an already disposed Disposable so the first digits are accepted.
     */
    private Disposable subscription;
    /**
     * Holds the clear timers so that dispose can stop them.
     */
    private final CompositeDisposable disposables;

    static {
        TaggedLogger tagLogger = LoggerFactory.forTag("StripeItemConfigController");
        Intrinsics.checkNotNullExpressionValue(tagLogger, "newLogger(...)");
        logger = tagLogger;
    }

    public DigitCodeController() {
        Disposable initial = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(initial, "disposed(...)");
        subscription = initial;
        this.disposables = new CompositeDisposable();
    }

    /**
     * Subscribes to a config action and observes its result on Schedulers.getImmediate. When the
     * action completes or fails, the RxJava subscriber marks itself disposed, which lets
     * onKeyEvent accept digits again.
     */
    private final void subscribeAndClear(Completable action) {
        Disposable disposable = action.observeOn(Schedulers.getImmediate()).subscribe(() -> clearAndNotify(this), error -> {
            // On error the queue is cleared without a toast, so a new code can be typed from
            // scratch.
            logger.debug("Config action failed (" + error + ")");
            clearQueue(this);
        });
        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        this.subscription = disposable;
    }

    private static final void clearAndNotify(DigitCodeController controller) {
        Intrinsics.checkNotNullParameter(controller, "this$0");
        controller.keyQueue.clear();
        controller.toaster.showMessageRes(AttrIds.configAppliedMessage, ToastPresenter.ToastLength.Short);
    }

    /**
     * Each unmatched digit starts its own 2-second timer, and later digits do not cancel earlier
     * ones. Example: 9 at 0 s, 9 at 1 s and 0 at 1.5 s match "990" before the clear at 2 s. With 9
     * at 0 s, 9 at 1.5 s and 0 at 2.5 s, the clear at 2 s empties "99", leaving only "0".
     */
    private final void scheduleClear() {
        this.disposables.add(Completable.timer(2L, TimeUnit.SECONDS, Schedulers.getImmediate()).subscribe(() -> clearQueue(this)));
    }

    private static final void clearQueue(DigitCodeController controller) {
        Intrinsics.checkNotNullParameter(controller, "this$0");
        controller.keyQueue.clear();
    }

    /**
     * Returns true only for a first key-down that KeyEventKt.getNumberValue maps to a number while
     * no action runs; every other event returns false and stays unconsumed.
     */
    public final boolean onKeyEvent(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Requiring repeat count 0 means a held key adds only one digit.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // A running action blocks new digits, and the key is reported as unhandled.
            if (!this.subscription.isDisposed()) {
                return false;
            }
            Integer integer = KeyEventKt.getNumberValue(event);
            if (integer != null) {
                this.keyQueue.add(integer);
                // Digits are joined with no separator, so a queue of 9, 9, 5 reads "995".
                String queue = CollectionsKt.joinToString(this.keyQueue, "", "", "", -1, "...", null);
                logger.debug("Queue updated (" + queue + ")");
                // switch over the hash codes of "990", "995", "996" and "997"
                int hashCode = queue.hashCode();
                Completable action;
                // Each branch still checks equals because different strings can share a hash code.
                if (hashCode != 56592) {
                    switch (hashCode) {
                        case 56597:
                            if (!queue.equals("995")) {
                                action = null;
                                break;
                            }
                            action = StripeConfigProvider.instance.toggleSelectorColorConfig();
                            break;
                        case 56598:
                            if (!queue.equals("996")) {
                                action = null;
                                break;
                            }
                            action = StripeConfigProvider.instance.toggleSelectorStyleConfig();
                            break;
                        case 56599:
                            if (!queue.equals("997")) {
                                action = null;
                                break;
                            }
                            action = StripeConfigProvider.instance.toggleBorderStyleConfig();
                            break;
                        default:
                            action = null;
                            break;
                    }
                } else if (queue.equals("990")) {
                    action = StripeConfigProvider.instance.resetConfig();
                } else {
                    action = null;
                }
                // A match runs the action, whose handlers clear the queue. Anything else,
                // including a partial code such as "99", only arms the clear timer.
                if (action != null) {
                    subscribeAndClear(action);
                } else {
                    scheduleClear();
                }
                // Any digit is consumed, whether or not it completes a code.
                return true;
            }
        }
        return false;
    }

    /**
     * Stops the running action and pending clear timers. A disposed CompositeDisposable also
     * disposes any timer added to it later, so after this the queue is no longer cleared on a
     * timer.
     */
    public final void dispose() {
        this.subscription.dispose();
        this.disposables.dispose();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        private Companion() {
        }
    }
}
