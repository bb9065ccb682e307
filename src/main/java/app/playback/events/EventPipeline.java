/*
 * Base for request-handling stages: each handles requests through process, accepts them while
 * active, and reports a status code built from ready, blocked and active. notifyListeners marks
 * the stage finished, neither active nor blocked, and tells each registered listener.
 */
package app.playback.events;

import app.playback.request.RemoteRequest;

import java.util.ArrayList;
import java.util.List;

abstract public class EventPipeline {
    private List listeners = new ArrayList();
    protected boolean active = true;
	protected boolean ready = true;
	protected boolean blocked = false;

    abstract public void process(RemoteRequest request);

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    protected void notifyListeners() {
        active = false;
		blocked = false;
        for (Object l : listeners) {
            ((Listener) l).onEventHandled(this);
        }
    }

	// 2: not ready, 3: blocked, 0: still active, 1: done
	public int getStatus() {
    	// Flags are checked in priority order, so not ready hides blocked and blocked hides
    	// active; for example, ready, unblocked and inactive gives 1.
    	if (!ready) {
    	    return 2;
		} else if (blocked) {
    	    return 3;
		} else if (active) {
    	    return 0;
		}
		return 1;
	}

    public boolean accepts(RemoteRequest request) {
        return this.active;
    }

    public interface Listener {
        void onEventHandled(EventPipeline pipeline);
    }
}
