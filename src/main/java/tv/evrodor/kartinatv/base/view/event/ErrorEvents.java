package tv.evrodor.kartinatv.base.view.event;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/** The errors a view model reports to its screens, one event per failed call. */
public final class ErrorEvents {
    private final MutableLiveData<ErrorEvent> event = new MutableLiveData<>();

    public LiveData<ErrorEvent> getEvent() {
        return event;
    }

    public LiveData<ErrorEvent> getErrorEvent() {
        return event;
    }

    public void post(ErrorEvent error) {
        event.postValue(error);
    }
}
