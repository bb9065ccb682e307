/*
 * Carries a view's saved state through a Parcel together with a transition's start and end state
 * ids and its progress. writeToParcel writes the base state first, then the two ints and the
 * float, and the private constructor, reached through CREATOR, reads them back in that same order.
 */
package tv.evrodor.kartinatv.base.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

/** A motion layout's saved state: its base view state, its transition's start and end states and its progress. */
public final class SavedState extends AbsSavedState {
    private final int startState;
    private final int endState;
    private final float progress;

    public SavedState(Parcelable baseState, int startState, int endState, float progress) {
        super(baseState);
        this.startState = startState;
        this.endState = endState;
        this.progress = progress;
    }

    /**
     * The fields must be read in exactly the order writeToParcel writes them (startState,
     * endState, then progress), after the base state; changing one side alone misreads every later
     * value.
     */
    private SavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        startState = in.readInt();
        endState = in.readInt();
        progress = in.readFloat();
    }

    public Parcelable getBaseState() {
        return getSuperState();
    }

    public int getStartState() {
        return startState;
    }

    public int getEndState() {
        return endState;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(startState);
        out.writeInt(endState);
        out.writeFloat(progress);
    }

    /**
     * A ClassLoaderCreator, so the framework can pass the loader the base state needs to unparcel;
     * the one-argument form passes a null loader to the same constructor.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new SavedState(in, loader);
        }

        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in, null);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
