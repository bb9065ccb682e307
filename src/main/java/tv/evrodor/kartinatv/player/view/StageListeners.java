/*
 * Adapts SecondsView's stage steps, which are Kotlin functions, to Android animator callbacks. One
 * listener feeds each animated value to an update step, and the other two run a start or end step
 * when the animator starts or ends.
 */
package tv.evrodor.kartinatv.player.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Hands a SecondsView stage's animated value to its update step. */
final class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final Function1<? super Float, Unit> update;

    UpdateListener(Function1<? super Float, Unit> update) {
        this.update = update;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator; any other value type throws ClassCastException here.
        update.invoke((Float) animation.getAnimatedValue());
    }
}

/** Runs a SecondsView stage's start step. */
final class StartListener extends AnimatorListenerAdapter {
    private final Function0<Unit> start;

    StartListener(Function0<Unit> start) {
        this.start = start;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        start.invoke();
    }
}

/** Runs a SecondsView stage's end step. */
final class EndListener extends AnimatorListenerAdapter {
    private final Function0<Unit> end;

    EndListener(Function0<Unit> end) {
        this.end = end;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls this after a cancel, so the end step runs on cancel too.
        end.invoke();
    }
}
