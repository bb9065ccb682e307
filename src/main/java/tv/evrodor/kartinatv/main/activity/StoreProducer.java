package tv.evrodor.kartinatv.main.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

/** Supplies the view-model store of the activity it was made for. */
final class StoreProducer implements Function0<ViewModelStore> {
    private final int slot;
    private final ComponentActivity activity;

    StoreProducer(int slot, ComponentActivity activity) {
        this.slot = slot;
        this.activity = activity;
    }

    @Override
    public ViewModelStore invoke() {
        return activity.getViewModelStore();
    }
}
