/*
 * Describes one orientation of a stripe as a set of lookups: which focus and key codes move to the
 * previous or next item along the main axis and along the other axis, which edge ends a child, how
 * long a child is along the main axis, and which half of a packed int holds the primary and
 * secondary values. HorizontalDirection and VerticalDirection swap each of these pairs. The index
 * of an instance is also read as its span count. Each subclass keeps a shared DEFAULT built
 * through its default-argument constructor and returned by its Companion.
 */
package com.selnolix.views.stripe;

import paging.stripe.IntPacking;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

/**
 * Subclasses reach the private constructor through this one; the marker argument is never read.
 */
public abstract class FocusDirection {
    public FocusDirection(DefaultConstructorMarker marker) {
        this();
    }

    private FocusDirection() {
    }

    public abstract int getNextFocusCode();

    public abstract int getNextKeyCode();

    public abstract int getOtherNextKeyCode();

    public abstract int getOtherNextFocusCode();

    public abstract int getIndex();

    // Items per line: the name the offset cache reads the index under.
    public int getSpanCount() {
        return getIndex();
    }

    public abstract int getPrevFocusCode();

    public abstract int getPrevKeyCode();

    public abstract int getOtherPrevKeyCode();

    public abstract int getOtherPrevFocusCode();

    /**
     * Coordinate where the child ends along the main axis, in its parent's coordinates.
     */
    public abstract int getEndEdge(View view);

    /**
     * unpackPrimary and unpackSecondary always read opposite halves of the packed int; which half
     * is which depends on the subclass.
     */
    public abstract int unpackPrimary(int anchor);

    public abstract int getMainSize(View child);

    public abstract int unpackSecondary(int anchor);

    /**
     * Uses width and the right edge for the main axis and reads the primary value from the high
     * half; its prev and next codes are up and down, and the other pair is left and right.
     */
    public static final class HorizontalDirection extends FocusDirection {
        private final int index;
        private final int focusUp;
        private final int focusDown;
        private final int focusLeft;
        private final int focusRight;
        private final int keyUp;
        private final int keyDown;
        private final int keyLeft;
        private final int keyRight;
        public static final FocusDirection.HorizontalDirection.Companion Companion = new Companion((DefaultConstructorMarker) null);
        /**
         * Mask 1 makes the constructor ignore the 0 and set index 1, so DEFAULT has an index, and
         * span count, of 1.
         */
        public static final FocusDirection.HorizontalDirection DEFAULT = new FocusDirection.HorizontalDirection(0, 1, (DefaultConstructorMarker) null);

        public HorizontalDirection(int index) {
            super((DefaultConstructorMarker) null);
            this.index = index;
            // The focus numbers are the platform's View.FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT and
            // FOCUS_RIGHT values, and the key numbers below are KeyEvent's D-pad up, down, left
            // and right codes.
            this.focusUp = 33;
            this.focusDown = 130;
            this.focusLeft = 17;
            this.focusRight = 66;
            this.keyUp = 19;
            this.keyDown = 20;
            this.keyLeft = 21;
            this.keyRight = 22;
        }

        // Default-argument constructor: bit 0 of the mask selects index 1.
        public HorizontalDirection(int index, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? 1 : index);
        }

        /**
         * Static accessor the Companion uses to read DEFAULT.
         */
        public static final FocusDirection.HorizontalDirection access$getDEFAULT$cp() {
            return DEFAULT;
        }

        @Override
        public int getIndex() {
            return this.index;
        }

        @Override
        public int getPrevFocusCode() {
            return this.focusUp;
        }

        @Override
        public int getNextFocusCode() {
            return this.focusDown;
        }

        @Override
        public int getOtherPrevFocusCode() {
            return this.focusLeft;
        }

        @Override
        public int getOtherNextFocusCode() {
            return this.focusRight;
        }

        @Override
        public int getPrevKeyCode() {
            return this.keyUp;
        }

        @Override
        public int getNextKeyCode() {
            return this.keyDown;
        }

        @Override
        public int getOtherPrevKeyCode() {
            return this.keyLeft;
        }

        @Override
        public int getOtherNextKeyCode() {
            return this.keyRight;
        }

        @Override
        public int getEndEdge(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            return view.getRight();
        }

        @Override
        public int unpackPrimary(int anchor) {
            return IntPacking.highHalf(anchor);
        }

        @Override
        public int unpackSecondary(int anchor) {
            return IntPacking.lowHalf(anchor);
        }

        @Override
        public int getMainSize(View child) {
            Intrinsics.checkNotNullParameter(child, "view");
            return child.getWidth();
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            /**
             * Returns the same shared instance on every call; a caller that needs another index
             * constructs its own.
             */
            public final FocusDirection.HorizontalDirection getDefault() {
                return FocusDirection.HorizontalDirection.access$getDEFAULT$cp();
            }

            private Companion() {
            }

        }
    }

    /**
     * Mirror of HorizontalDirection: height and the bottom edge for the main axis, the primary
     * value from the low half, prev and next mapped to left and right, with up and down as the
     * other pair.
     */
    public static final class VerticalDirection extends FocusDirection {
        private final int index;
        private final int focusLeft;
        private final int focusRight;
        private final int focusUp;
        private final int focusDown;
        private final int keyLeft;
        private final int keyRight;
        private final int keyUp;
        private final int keyDown;
        public static final FocusDirection.VerticalDirection.Companion Companion = new Companion((DefaultConstructorMarker) null);
        /**
         * As with the horizontal DEFAULT, mask 1 sets the index to 1.
         */
        public static final FocusDirection.VerticalDirection DEFAULT = new FocusDirection.VerticalDirection(0, 1, (DefaultConstructorMarker) null);

        public VerticalDirection(int index) {
            super((DefaultConstructorMarker) null);
            this.index = index;
            // The same focus and key numbers as HorizontalDirection, but stored in differently
            // named fields that are read by the opposite getters.
            this.focusLeft = 17;
            this.focusRight = 66;
            this.focusUp = 33;
            this.focusDown = 130;
            this.keyLeft = 21;
            this.keyRight = 22;
            this.keyUp = 19;
            this.keyDown = 20;
        }

        // Default-argument constructor: bit 0 of the mask selects index 1.
        public VerticalDirection(int index, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? 1 : index);
        }

        public static final FocusDirection.VerticalDirection access$getDEFAULT$cp() {
            return DEFAULT;
        }

        @Override
        public int getIndex() {
            return this.index;
        }

        @Override
        public int getPrevFocusCode() {
            // Prev and next along the main axis are left and right here, the reverse of
            // HorizontalDirection.
            return this.focusLeft;
        }

        @Override
        public int getNextFocusCode() {
            return this.focusRight;
        }

        @Override
        public int getOtherPrevFocusCode() {
            return this.focusUp;
        }

        @Override
        public int getOtherNextFocusCode() {
            return this.focusDown;
        }

        @Override
        public int getPrevKeyCode() {
            return this.keyLeft;
        }

        @Override
        public int getNextKeyCode() {
            return this.keyRight;
        }

        @Override
        public int getOtherPrevKeyCode() {
            return this.keyUp;
        }

        @Override
        public int getOtherNextKeyCode() {
            return this.keyDown;
        }

        @Override
        public int getEndEdge(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            return view.getBottom();
        }

        @Override
        public int unpackPrimary(int anchor) {
            // Primary comes from the low half and secondary from the high half, so the same packed
            // value reads with its axes swapped between the two directions.
            return IntPacking.lowHalf(anchor);
        }

        @Override
        public int unpackSecondary(int anchor) {
            return IntPacking.highHalf(anchor);
        }

        @Override
        public int getMainSize(View child) {
            Intrinsics.checkNotNullParameter(child, "view");
            return child.getHeight();
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            /**
             * Returns the same shared instance on every call.
             */
            public final FocusDirection.VerticalDirection getDefault() {
                return FocusDirection.VerticalDirection.access$getDEFAULT$cp();
            }

            private Companion() {
            }

        }
    }
}
