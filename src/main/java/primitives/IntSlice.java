/*
 * Provides an immutable view of an int array between start and end, and equality, hashing and
 * printing cover only that range. of copies the caller's array, so later changes to it don't show.
 * Every empty input shares the single EMPTY instance. Every instance made here covers its whole
 * array.
 */
package primitives;

import java.io.Serializable;
import java.util.Arrays;

import com.google.common.base.Preconditions;

public final class IntSlice implements Serializable {
    private static final IntSlice EMPTY = new IntSlice(new int[0]);

    private final int[] array;
    private final transient int start;
    private final int end;

    private IntSlice(int[] array) {
        this(array, 0, array.length);
    }

    public static IntSlice of(int[] array) {
        return array.length == 0 ? EMPTY : new IntSlice(Arrays.copyOf(array, array.length));
    }

    public static IntSlice empty() {
        return EMPTY;
    }

    /**
     * The index is relative to start and is checked against length, so it can't reach cells
     * outside the slice.
     */
    public int get(int index) {
        Preconditions.checkElementIndex(index, length());
        return array[start + index];
    }

    public boolean isEmpty() {
        return end == start;
    }

    public int length() {
        return end - start;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof IntSlice)) {
            return false;
        }
        IntSlice other = (IntSlice) object;
        if (this.length() != other.length()) {
            return false;
        }
        for (int i = 0; i < this.length(); i++) {
            if (get(i) != other.get(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        // Builds a 31-based polynomial hash over the elements in order, so slices with equal
        // contents get equal hashes, which matches equals.
        for (int i = start; i < end; i++) {
            hash *= 31;
            hash += IntHashing.hash(array[i]);
        }
        return hash;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "[]";
        }
        // Reserves about five characters per element; the builder grows if that is too few.
        StringBuilder builder = new StringBuilder(length() * 5);
        builder.append('[').append(array[start]);
        for (int i = start + 1; i < end; i++) {
            builder.append(", ").append(array[i]);
        }
        return builder.append(']').toString();
    }

    private IntSlice(int[] array, int start, int end) {
        this.array = array;
        this.start = start;
        this.end = end;
    }
}
