/*
 * Predicate used by AdPopupController to filter fetched popups. It delegates to AdPopup.isShowable
 * through one shared instance.
 */
package ads.popup;

import com.selnolix.model.ads.AdPopup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Keeps only the popups that may be shown
final class PopupShowableFilter extends Lambda implements Function1 {
    /**
     * Holds no state, so one instance serves every request.
     */
    public static final PopupShowableFilter INSTANCE = new PopupShowableFilter();

    PopupShowableFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object popup) {
        return invoke((AdPopup) popup);
    }

    public final Boolean invoke(AdPopup popup) {
        return popup.isShowable();
    }
}
