/*
 * A VOD service card that also reacts to the up key by asking the home view to show profiles. It
 * reads the view model's current profile data and checks that those profiles are enabled and
 * belong to the service on this card. Only then does it call showProfiles on the view.
 */
package app.vod.browse;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import com.selnolix.model.vod.service.info.VodServiceInfo;

import app.details3.VodCardStyle;
import app.details3.VodServiceCard;

import app.ext.KeyEventKt;

/**
 * ServiceInfoItem extends VodServiceCard to represent a service item with additional info.
 */
public final class ServiceInfoItem extends VodServiceCard {
    final VodServiceInfo info;

    final VodHomeViewModel viewModel;

    ServiceInfoItem(VodServiceInfo vodServiceInfo, VodHomeViewModel viewModel, VodCardStyle vodCardStyle, String subtitle, String description, String imageUrl, String backgroundUrl, String logoUrl, Drawable badge) {
        super(vodCardStyle, vodServiceInfo, null, subtitle, description, imageUrl, backgroundUrl, logoUrl, null, badge, 260, null);
        this.info = vodServiceInfo;
        this.viewModel = viewModel;
    }

    // A first, non-repeated up key shows the profiles of the enabled current service
    @Override // app.details3.VodServiceCard
    protected boolean onKeyPressed(Context context, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(keyEvent, "event");

        if (KeyEventKt.isKeyDown(keyEvent) && KeyEventKt.isNotRepeat(keyEvent) && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            // The current value of the profile subject may be null when nothing has been published
            // yet; then no profiles are shown.
            VodHomeViewModel.ProfilesData profile = (VodHomeViewModel.ProfilesData) VodHomeViewModel.access$getProfileSubject$p(this.viewModel).getValue();
            if (profile != null) {
                VodServiceInfo serviceInfo = this.info;
                // Profiles that are disabled, or that belong to another service tag, are
                // discarded, so no view call happens.
                if (!profile.isEnabled() || !Intrinsics.areEqual(profile.getService(), serviceInfo.getServiceTag())) {
                    profile = null;
                }
                if (profile != null) {
                    // The view is reached through a weak reference and may be gone; in that case
                    // nothing is shown.
                    VodHomeViewModel.VodHomeView vodHomeView = (VodHomeViewModel.VodHomeView) this.viewModel.getView().get();
                    if (vodHomeView != null) {
                        vodHomeView.showProfiles(profile);
                    }
                }
            }
            // The up key is reported as handled even when no profiles were shown, so super never
            // sees it. Other keys and repeated presses fall through to super.
            return true;
        }
        return super.onKeyPressed(context, keyEvent);
    }
}
