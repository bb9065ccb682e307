package app.epg2;

import Za.o_2;

import androidx.lifecycle.Observer;

/**
 * Forwards only non-null values, so null LiveData values are dropped.
 */
public final class SessionObserver implements Observer {
    final o_2 emitter;

    public SessionObserver(o_2 emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onChanged(Object t) {
        if (t != null) {
            emitter.e(t);
        }
    }
}
