/*
 * LinkedList that drops its first element when add is called at or above capacity, so a list
 * filled only through add never grows past capacity.
 */
package collections.bounded;

import java.util.LinkedList;

public final class BoundedList extends LinkedList {
    private final int capacity;

    public BoundedList(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public boolean add(Object o) {
        // With a capacity of 0 or less, add on an empty list calls removeFirst, which throws
        // NoSuchElementException.
        if (isFull()) {
            removeFirst();
        }
        return super.add(o);
    }

    public int superSize() {
        return super.size();
    }

    public final boolean isFull() {
        return size() >= this.capacity;
    }

    public Object removeAtIndex(int index) {
        return super.remove(index);
    }

    @Override
    public final Object remove(int index) {
        return removeAtIndex(index);
    }

    @Override
    public final int size() {
        return superSize();
    }
}
