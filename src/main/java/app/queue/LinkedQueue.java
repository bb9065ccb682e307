/*
 * Unbounded FIFO queue built from linked nodes, with an empty stub node at the head. offer may run
 * on several threads at once, because each call swaps the tail with getAndSet and then links the
 * old tail to the new node. poll moves the head without a compare, so it must be called from one
 * thread at a time. The head node's value has always already been taken; the elements live in the
 * nodes after it.
 */
package app.queue;

import io.reactivex.internal.fuseable.SimplePlainQueue;

import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("serial") 
public final class LinkedQueue implements SimplePlainQueue {
	
	private final AtomicReference producerNode = new AtomicReference();
	private final AtomicReference consumerNode = new AtomicReference();

	public LinkedQueue() {
		LinkedNode node = new LinkedNode();

		// Head and tail start on the same stub node, so the new queue reads as empty and poll
		// returns null.
		setConsumerNode(node);
		exchangeProducerNode(node);
	}

	LinkedNode consumerNode() {
		return (LinkedNode) consumerNode.get();
	}

	LinkedNode peekConsumerNode() {
		return (LinkedNode) consumerNode.get();
	}

	LinkedNode producerNode() {
		return (LinkedNode) producerNode.get();
	}

	public void clear() {
		while (true) {
			if (poll() == null) {
				break;
			}
			if (isEmpty()) {
				break;
			}
		}
	}

	void setConsumerNode(LinkedNode node) {
		consumerNode.lazySet(node);
	}

	LinkedNode exchangeProducerNode(LinkedNode node) {
		return (LinkedNode) producerNode.getAndSet(node);
	}

	public boolean isEmpty() {
		return peekConsumerNode() == producerNode();
	}

	public boolean offer(Object msg) {
		if (msg == null) {
			throw new NullPointerException("Null is not a valid element");
		}
		LinkedNode node = new LinkedNode(msg);

		// The swap publishes the node as the tail before the old tail links to it. In between,
		// isEmpty is false but the head has no next node, and poll waits out that gap.
		exchangeProducerNode(node).setNext(node);

		return true;
	}

	public Object poll() {
		LinkedNode cNode = consumerNode();
		LinkedNode nextNode = cNode.nextNode();
		if (nextNode == null) {
			if (cNode == producerNode()) {
				return null;
			}

			// A producer has swapped the tail but not linked it yet; wait for the link.
			do {
				nextNode = cNode.nextNode();
			} while (nextNode == null);
		}

		// Clearing the value means the new head holds nothing, so the taken element is not kept
		// alive by the queue.
		Object nextValue = nextNode.takeValue();

		setConsumerNode(nextNode);
		return nextValue;
	}

	/**
	 * The inherited reference is the link to the next node.
	 */
	static final class LinkedNode extends AtomicReference {

		private Object value;

		LinkedNode(Object o) {
            setValue(o);
		}

		LinkedNode() {
		}

		public Object takeValue() {
			Object o = this.getValue();
            setValue(null);
			return o;
		}

		public Object getValue() {
			return this.value;
		}

		public LinkedNode nextNode() {
			return (LinkedNode) get();
		}

		public void setNext(LinkedNode n) {
			lazySet(n);
		}

		public void setValue(Object o) {
			this.value = o;
		}
	}
}
