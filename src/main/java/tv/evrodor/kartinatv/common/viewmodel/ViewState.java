package tv.evrodor.kartinatv.common.viewmodel;

import androidx.lifecycle.MutableLiveData;

import tv.evrodor.kartinatv.base.view.state.ProgressState;

/** What a list screen shows beside its items: whether its progress is shown. */
public final class ViewState {
    private final MutableLiveData<ProgressState> progress = new MutableLiveData<>(new ProgressState(false));

    public MutableLiveData<ProgressState> getProgress() {
        return progress;
    }
}
