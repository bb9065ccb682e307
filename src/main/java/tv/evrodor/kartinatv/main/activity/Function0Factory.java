package tv.evrodor.kartinatv.main.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

/** Supplies the view-model factory of the activity it was made for (its default factory). */
final class Function0Factory implements Function0<ViewModelProvider.Factory> {
    private final int slot;
    private final ComponentActivity activity;

    Function0Factory(int slot, ComponentActivity activity) {
        this.slot = slot;
        this.activity = activity;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        return activity.getDefaultViewModelProviderFactory();
    }
}
