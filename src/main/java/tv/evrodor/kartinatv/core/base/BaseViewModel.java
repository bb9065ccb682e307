package tv.evrodor.kartinatv.core.base;

import androidx.lifecycle.ViewModel;

/** Base of the home screen's view model; its loads run in the view model's scope. */
public abstract class BaseViewModel extends ViewModel {
}
