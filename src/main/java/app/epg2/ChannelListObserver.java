/*
 * Forwards each non-null LiveData value to the RxJava emitter and drops null values.
 */
package app.epg2;

import io.reactivex.ObservableEmitter;

import androidx.lifecycle.Observer;

public final class ChannelListObserver implements Observer {
    final ObservableEmitter emitter;

    public ChannelListObserver(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onChanged(Object value) {
        // RxJava emitters reject null, so a null value must not reach onNext.
        if (value != null) {
            emitter.onNext(value);
        }
    }
}
