/*
 * Models the playback commands that key presses map to, as one abstract base with nested
 * subclasses. Stop, Next, Previous and PlayPause hold no data, and each exists as a single shared
 * instance. Backward and Forward carry the key event's repeat count and compare by value, so two
 * actions built from the same count are equal.
 */
package app.input.keys;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class KeyAction {
    private KeyAction() {
    }

    /**
     * The marker argument is ignored. It only gives this constructor a signature apart from the
     * private one, and each nested subclass passes null.
     */
    public KeyAction(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public static final class Backward extends KeyAction {
        /**
         * Repeat count as KeyActionMapper passes it: 0 on the first down event, rising while the
         * key is held.
         */
        private final int repeatCount;

        public Backward(int repeatCount) {
            super(null);
            this.repeatCount = repeatCount;
        }

        public final int getRepeatCount() {
            return this.repeatCount;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Backward)) {
                return false;
            }
            Backward backward = (Backward) other;
            return this.repeatCount == backward.repeatCount;
        }

        @Override
        public int hashCode() {
            // Hashes to the count itself, so Backward(3) and Forward(3) collide, yet equals still
            // tells them apart by type.
            return this.repeatCount;
        }

        @Override
        public String toString() {
            return "Backward(repeatCount=" + this.repeatCount + ")";
        }
    }

    public static final class Forward extends KeyAction {
        private final int repeatCount;

        public Forward(int repeatCount) {
            super(null);
            this.repeatCount = repeatCount;
        }

        public final int getRepeatCount() {
            return this.repeatCount;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Forward)) {
                return false;
            }
            Forward forward = (Forward) other;
            return this.repeatCount == forward.repeatCount;
        }

        @Override
        public int hashCode() {
            return this.repeatCount;
        }

        @Override
        public String toString() {
            return "Forward(repeatCount=" + this.repeatCount + ")";
        }
    }

    public static final class Next extends KeyAction {
        /**
         * With a private constructor, INSTANCE is the only Next, and the same holds for PlayPause,
         * Previous and Stop. None of them overrides equals, so identity comparison decides.
         */
        public static final Next INSTANCE = new Next();

        private Next() {
            super(null);
        }
    }

    public static final class PlayPause extends KeyAction {
        public static final PlayPause INSTANCE = new PlayPause();

        private PlayPause() {
            super(null);
        }
    }

    public static final class Previous extends KeyAction {
        public static final Previous INSTANCE = new Previous();

        private Previous() {
            super(null);
        }
    }

    public static final class Stop extends KeyAction {
        public static final Stop INSTANCE = new Stop();

        private Stop() {
            super(null);
        }
    }
}
