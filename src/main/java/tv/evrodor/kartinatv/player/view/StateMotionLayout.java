/*
 * A MotionLayout that saves its current start state, end state and progress along with its
 * instance state, and reapplies them when that state is restored.
 */
package tv.evrodor.kartinatv.player.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.constraintlayout.motion.widget.MotionLayout;

import tv.evrodor.kartinatv.base.dto.SavedState;

public final class StateMotionLayout extends MotionLayout {

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any other state type goes to MotionLayout unchanged, and no transition is reapplied.
        SavedState ss = state instanceof SavedState ? (SavedState) state : null;
        if (ss == null) {
            super.onRestoreInstanceState(state);
            return;
        }
        super.onRestoreInstanceState(ss.getBaseState());
        // Reapply the saved transition and progress on the next animation frame
        postOnAnimation(new Runnable() {
            @Override
            public final void run() {
                setTransition(ss.getStartState(), ss.getEndState());
                setProgress(ss.getProgress());
            }
        });
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The parent's state is wrapped, so restore can hand it back to MotionLayout through
        // getBaseState.
        return new SavedState(superState, getStartState(), getEndState(), getProgress());
    }

    public StateMotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
