/*
 * Bounded ring buffer for one producer thread and one consumer thread. Capacity is rounded up to a
 * power of two so that a running index maps to a slot by masking. A null slot is free, and a
 * non-null slot holds an element. Each side advances only its own index and publishes it with
 * lazySet.
 */
package app.queue;

import io.reactivex.internal.fuseable.SimplePlainQueue;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

import io.reactivex.internal.util.Pow2;

public final class SpscArrayQueue extends AtomicReferenceArray implements SimplePlainQueue {

	private final static Integer MAX_LOOK_AHEAD_STEP;
	final AtomicLong consumerIndex = new AtomicLong();
	final int lookAheadStep;
	/**
	 * This runs after the array is sized: a capacity of 10 gives 16 slots and a mask of 15.
	 */
	final int mask = Integer.valueOf(length() - 1);
	final AtomicLong producerIndex = new AtomicLong();

	long producerLimit;

	static {
		MAX_LOOK_AHEAD_STEP = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
	}

	public SpscArrayQueue(int capacity) {
		super(Pow2.roundToPowerOfTwo(capacity));
		// Uses the requested capacity, not the rounded one: 10 gives a step of 2. The step is
		// capped by the system property value, or by 4096 if the property is unset.
		lookAheadStep = Math.min(capacity / 4, MAX_LOOK_AHEAD_STEP.intValue());
	}

	int calcConsumerIndex(long index) {
		return calcIndex(index, mask);
	}

	int calcIndex(long index, int mask) {
		// The cast applies before the mask and keeps the low bits, so index 17 with mask 15 gives
		// slot 1.
		return (int) index & mask;
	}

	Object elementAt(int index) {
		return get(index);
	}

	public void clear() {
		while (true) {
			if (poll() == null && isEmpty()) {
				break;
			}
		}
	}

	void setConsumerIndex(long index) {
		consumerIndex.lazySet(index);
	}

	void setElement(int index, Object value) {
		lazySet(index, value);
	}

	void setProducerIndex(long index) {
		producerIndex.lazySet(index);
	}

	public boolean isEmpty() {
		return producerIndex.get() == consumerIndex.get();
	}

	public boolean offer(Object msg1) {
		if (msg1 == null) {
			throw new NullPointerException("Null is not a valid element");
		}
		int mask = this.mask;
		long producerIndex = this.producerIndex.get();
		int pIndex = calcIndex(producerIndex, mask);

		// Look ahead so that the full check is done only once per lookAheadStep offers.
		if (producerIndex >= producerLimit) {
			// Example: with step 4 at index 0, an empty slot 4 sets producerLimit to 4, so the
			// offers at indices 0 to 3 skip this check. The consumer frees slots in order, so an
			// empty slot ahead means every slot before it is free too.
			long cIndex = producerIndex + lookAheadStep;
			int lookAheadElementOffset = calcIndex(cIndex, mask);
			if (elementAt(lookAheadElementOffset) == null) {
				producerLimit = cIndex;
			} else {
				// The look-ahead slot is taken, so only the current slot is tested. If that slot
				// is occupied, the queue is full and nothing is stored.
				if (elementAt(pIndex) != null) {
					return false;
				}
			}
		}
		setElement(pIndex, msg1);
		setProducerIndex(producerIndex + 1);

		return true;
	}

	public Object poll() {
		long cIndex = consumerIndex.get();
		int offset = calcConsumerIndex(cIndex);
		Object e = elementAt(offset);
		if (e == null) {
			return null;
		} else {
			// The slot is nulled after the index moves. That null is what tells the producer the
			// slot is free again.
			setConsumerIndex(cIndex + 1);
			setElement(offset, null);
			return e;
		}
	}

}
